/*
 * One callback for API answers; what the boolean result means is left to each implementation.
 */
package com.belvara.taofen8.response;

/**
 * Takes the answer of one API call: code 0 with the body as result, or a transport code.
 */
public interface ResponseHandler
{
    boolean handleResponse(int code, Object result);
}
