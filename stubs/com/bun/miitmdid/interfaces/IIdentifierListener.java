/* Stand-in for the MSA OAID SDK (not the real library): receives the identifier supplier after InitSdk. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
