// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;

/** The notifier, and the provider of nicknames and avatars that the chat screen asks for each sender. */
public class EaseUI {
	private static final EaseUI instance = new EaseUI();
	private final EaseNotifier notifier = new EaseNotifier();
	private Context appContext;
	private EaseUserProfileProvider userProvider;

	/** Nickname and avatar of an account; null when unknown. */
	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	public static EaseUI getInstance() {
		return instance;
	}

	/** Keeps the application context; always succeeds. */
	public synchronized boolean init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return true;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}
}
