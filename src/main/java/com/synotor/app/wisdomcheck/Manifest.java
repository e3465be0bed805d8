package com.synotor.app.wisdomcheck;

/** Application manifest */
public final class Manifest {
	
	/** Permissions the Application Requires */
	public static final class permission {
		/**
		 * Custom permission name built on the app package, referenced where the JPush message
		 * permission is declared or checked.
		 */
		public static final String JPUSH_MESSAGE = "com.synotor.app.wisdomcheck.permission.JPUSH_MESSAGE";
	}
	
}
