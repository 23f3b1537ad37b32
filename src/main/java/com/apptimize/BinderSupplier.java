/*
 * Adapts a service to the Supplier interface: each get call reads the service's messenger and
 * returns that messenger's binder.
 */
package com.apptimize;

import android.os.IBinder;

class BinderSupplier implements Supplier {
    final ApptimizeService service;

    BinderSupplier(ApptimizeService service) {
        this.service = service;
    }

    public IBinder getBinder() {
        return this.service.messenger.getBinder();
    }

    @Override // com.apptimize.Supplier
    public Object get() {
        return getBinder();
    }
}
