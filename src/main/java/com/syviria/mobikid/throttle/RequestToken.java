/*
 * Token with no data, carried in each set-value message; only this package can create one.
 */
package com.syviria.mobikid.throttle;

public class RequestToken
{
    RequestToken()
    {


    }
}
