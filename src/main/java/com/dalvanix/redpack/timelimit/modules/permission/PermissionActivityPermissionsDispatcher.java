/*
 * Runs a three-way permission check for storage, phone state and fine location against a
 * PermissionActivity, and routes the system's answer back to it. Each ...WithPermissionCheck
 * method either reports an existing grant, hands a PermissionRequest to a rationale dialog, or
 * asks the system directly. The answer returns through onRequestPermissionsResult, keyed by
 * request codes 0 to 2. The nested request classes hold the activity weakly, so proceed or cancel
 * after it is collected does nothing.
 */
package com.dalvanix.redpack.timelimit.modules.permission;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionActivityPermissionsDispatcher {
	/**
	 * Each request code pairs with the permission array of the same name, and
	 * onRequestPermissionsResult relies on every code being distinct.
	 */
	private static final int REQUEST_REQUESTEXTERNALSTORAGEPERMISSION = 0;
	/**
	 * Storage counts as held only when both READ and WRITE external storage are granted.
	 */
	private static final String[] PERMISSION_REQUESTEXTERNALSTORAGEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
	private static final int REQUEST_REQUESTFINELOCATIONPERMISSION = 1;
	private static final String[] PERMISSION_REQUESTFINELOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};
	private static final int REQUEST_REQUESTPHONESTATEPERMISSION = 2;
	private static final String[] PERMISSION_REQUESTPHONESTATEPERMISSION = new String[] {"android.permission.READ_PHONE_STATE"};
	/**
	 * There are no instances, and every entry point is static.
	 */
	private PermissionActivityPermissionsDispatcher() {
	}
	/**
	 * If the permissions are already held, this goes to the grant callback. Otherwise it shows the
	 * rationale dialog when the system says one is due, or else makes a direct system request with
	 * code 0. On the rationale path nothing is requested until proceed is called.
	 */
	static void requestExternalStoragePermissionWithPermissionCheck(@NonNull PermissionActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTEXTERNALSTORAGEPERMISSION)) {
			target.requestExternalStoragePermission();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTEXTERNALSTORAGEPERMISSION)) {
				target.onExternalStorageShowRationale(new PermissionActivityRequestExternalStoragePermissionPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEXTERNALSTORAGEPERMISSION, REQUEST_REQUESTEXTERNALSTORAGEPERMISSION);
			}
		}
	}

	/**
	 * This makes the same decision as the storage check, using the phone-state array and code 2.
	 */
	static void requestPhoneStatePermissionWithPermissionCheck(@NonNull PermissionActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPHONESTATEPERMISSION)) {
			target.requestPhoneStatePermission();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPHONESTATEPERMISSION)) {
				target.onPhoneStateShowRationale(new PermissionActivityRequestPhoneStatePermissionPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPHONESTATEPERMISSION, REQUEST_REQUESTPHONESTATEPERMISSION);
			}
		}
	}

	/**
	 * This makes the same decision as the storage check, using the location array and code 1.
	 */
	static void requestFineLocationPermissionWithPermissionCheck(@NonNull PermissionActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTFINELOCATIONPERMISSION)) {
			target.requestFineLocationPermission();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTFINELOCATIONPERMISSION)) {
				target.onFineLocationShowRationale(new PermissionActivityRequestFineLocationPermissionPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_REQUESTFINELOCATIONPERMISSION, REQUEST_REQUESTFINELOCATIONPERMISSION);
			}
		}
	}

	/**
	 * A grant calls the same grant method as the already-held path. After a refusal, a false
	 * rationale answer is treated as never-ask-again and a true one as a plain denial. For
	 * storage, refusing only WRITE still counts as a refusal, because every grant result must
	 * pass.
	 */
	static void onRequestPermissionsResult(@NonNull PermissionActivity target, int requestCode, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_REQUESTEXTERNALSTORAGEPERMISSION:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestExternalStoragePermission();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTEXTERNALSTORAGEPERMISSION)) {
						target.onExternalStorageNeverAskAgain();
					} else {
						target.onExternalStorageDenied();
					}
				}
				break;
			case REQUEST_REQUESTFINELOCATIONPERMISSION:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestFineLocationPermission();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTFINELOCATIONPERMISSION)) {
						target.onFineLocationAskAgain();
					} else {
						target.onFineLocationDenied();
					}
				}
				break;
			case REQUEST_REQUESTPHONESTATEPERMISSION:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestPhoneStatePermission();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPHONESTATEPERMISSION)) {
						target.onPhoneStateNeverAskAgain();
					} else {
						target.onPhoneStateDenied();
					}
				}
				break;
			// Unrecognised request codes are ignored.
			default:
				break;
		}
	}

	/**
	 * Deferred storage request handed to the rationale dialog: proceed asks the system with code
	 * 0, and cancel falls back to the denied dialog.
	 */
	private static final class PermissionActivityRequestExternalStoragePermissionPermissionRequest implements PermissionRequest {
		/**
		 * The weak reference lets a finished activity be collected while a dialog still holds this
		 * object. Once the reference is cleared, proceed and cancel simply return.
		 */
		private final WeakReference<PermissionActivity> weakTarget;

		private PermissionActivityRequestExternalStoragePermissionPermissionRequest(PermissionActivity target) {
			this.weakTarget = new WeakReference<PermissionActivity>(target);
		}

		@Override
		public void proceed() {
			PermissionActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEXTERNALSTORAGEPERMISSION, REQUEST_REQUESTEXTERNALSTORAGEPERMISSION);
		}

		@Override
		public void cancel() {
			PermissionActivity target = weakTarget.get();
			if (target == null) return;
			target.onExternalStorageDenied();
		}
	}

	/**
	 * Phone-state counterpart of the storage request, using code 2.
	 */
	private static final class PermissionActivityRequestPhoneStatePermissionPermissionRequest implements PermissionRequest {
		private final WeakReference<PermissionActivity> weakTarget;

		private PermissionActivityRequestPhoneStatePermissionPermissionRequest(PermissionActivity target) {
			this.weakTarget = new WeakReference<PermissionActivity>(target);
		}

		@Override
		public void proceed() {
			PermissionActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPHONESTATEPERMISSION, REQUEST_REQUESTPHONESTATEPERMISSION);
		}

		@Override
		public void cancel() {
			PermissionActivity target = weakTarget.get();
			if (target == null) return;
			target.onPhoneStateDenied();
		}
	}

	/**
	 * Fine-location counterpart of the storage request, using code 1.
	 */
	private static final class PermissionActivityRequestFineLocationPermissionPermissionRequest implements PermissionRequest {
		private final WeakReference<PermissionActivity> weakTarget;

		private PermissionActivityRequestFineLocationPermissionPermissionRequest(PermissionActivity target) {
			this.weakTarget = new WeakReference<PermissionActivity>(target);
		}

		@Override
		public void proceed() {
			PermissionActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTFINELOCATIONPERMISSION, REQUEST_REQUESTFINELOCATIONPERMISSION);
		}

		@Override
		public void cancel() {
			PermissionActivity target = weakTarget.get();
			if (target == null) return;
			target.onFineLocationDenied();
		}
	}
}
