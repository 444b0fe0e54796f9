/*
 * Callback that receives a GCM registration ID and whether it was newly registered.
 */
package nl.eldaza.androidlib.push;

import java.util.EventListener;

public interface ReadyListener extends EventListener {
	abstract void registeredForGCM(String regid, boolean newReg);
}
