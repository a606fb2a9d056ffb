/*
 * Callback pair for an OAID lookup; a failure carries no details.
 */
package fun.quasalix.vulpesdk.device;

public interface IOaidMgrListener {
    void onGetOaidSuccess(String oaid);

    void onGetOaidFailed();
}
