/*
 * Callback interface whose single method reports that a contact list update finished.
 */
package com.lx.edu.contacts;

public interface IContactListListener {
	void onListUpdateFinished();
}
