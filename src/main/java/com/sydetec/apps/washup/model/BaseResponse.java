/*
 * Adds nothing to Entity; LoginResponse extends it as a shared response type.
 */
package com.sydetec.apps.washup.model;

public class BaseResponse extends Entity {
}
