/*
 * Volley error handler that drops every network error, so a failed request shows nothing to the
 * user.
 */
package com.lordenia.calculator;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 网络错误忽略器
 *
 */
final class VolleyErrorIgnorer implements Response.ErrorListener
{
    final BaseActivity activity;

    VolleyErrorIgnorer(BaseActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {

    }


}
