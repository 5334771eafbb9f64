/*
 * A login result type; it adds no fields beyond what BaseResponse inherits from Entity.
 */
package com.sydetec.apps.washup.model;

public class LoginResponse extends BaseResponse {
}
