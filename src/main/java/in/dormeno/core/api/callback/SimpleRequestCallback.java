/*
 * Adds nothing to RequestResultCallback; it is the type that ApiClient.sendRegisterSms accepts.
 */
package in.dormeno.core.api.callback;

public abstract class SimpleRequestCallback extends RequestResultCallback {
}
