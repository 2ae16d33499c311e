/*
 * Handles the version-check response by reading "ver" and "url" from the JSON and comparing the
 * version with the installed one. A higher server version shows the update dialog; otherwise a
 * toast appears only when showToastIfLatest is set.
 */
package com.lordenia.calculator;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

import com.lordenia.calculator.engine.UpdateDownloader;

/**
 * 版本检测器
 *
 */
final class VersionCheckListener implements Response.Listener
{
    final BaseActivity activity;
    //是否再版本最新的情况下显示提示
    final boolean showToastIfLatest;

    VersionCheckListener(BaseActivity _activity, boolean _showToastIfLatest)
    {
        activity = _activity;
        showToastIfLatest = _showToastIfLatest;
    }

    @Override
    public final void onResponse(Object response)
    {
        JSONObject jsonObject = (JSONObject)response;
        String ver;
        try
        {
            ver = (String)jsonObject.get("ver");
            // Versions compare as integers with the dots removed, so "1.2.3" becomes 123.
            int newver = Integer.parseInt(ver.replace(".", ""));
            int currentver = Integer.parseInt(UpdateDownloader.getVersionName(activity).replace(".", ""));
            String url = (String)jsonObject.get("url");
            if (newver > currentver)
            {
                BaseActivity.showUpdateDialog(activity, activity, url);
            }
            else
            {
                if (showToastIfLatest)
                {
                    Toast.makeText(activity, activity.getString(R.string.last_version), Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception e)
        {
            // A missing key, a wrong type or a non-numeric version ends here: the stack trace is
            // printed and nothing is shown.
            e.printStackTrace();
        }
    }

}
