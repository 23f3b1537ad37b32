/*
 * A static holder for the Tag Manager ContainerHolder. Each call to the setter replaces any
 * earlier value.
 */
package gr.bribenor.com.clickdelivery.tracker.gtm;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the container holder that TagManagerTracker received for the life of the process, so it
 * stays referenced after the open-container callback has run.
 */
public class ContainerHolderSingleton {

    /**
     * Static, so the reference lasts as long as the class stays loaded.
     */
    private static ContainerHolder sContainerHolder;

    private ContainerHolderSingleton() {
    }

    public static void setContainerHolder(ContainerHolder containerHolder) {
        sContainerHolder = containerHolder;
    }
}
