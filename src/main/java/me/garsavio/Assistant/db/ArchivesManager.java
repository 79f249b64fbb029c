/*
 * Keeps the user's health profile (gender, age, height, weight) in one shared instance and syncs
 * it with the server. Callers set the four values with the setters, then saveArchives sends them,
 * either creating the server record or updating it according to archivesExist. archivesExist is
 * set only by loadArchives, so loadArchives should run first; otherwise the flag is false and a
 * create is sent. refreshArchives fetches the profile, stores it through UserInfoManager and
 * broadcasts an update. Each request is skipped, with a toast, when no network is available.
 */
package me.garsavio.Assistant.db;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import me.garsavio.Assistant.data.ArchivesJsonResult;
import me.garsavio.Assistant.fragment.AssistantHomeFragment;
import me.garsavio.Assistant.operation.CreateArchivesOperation;
import me.garsavio.Assistant.operation.GetArchivesOperation;
import me.garsavio.Assistant.operation.UpdateArchivesOperation;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Base.network.NetworkHelper;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.WebOperations.NetworkControl;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.Pedometer.person.PersonInfoActivity;
import me.garsavio.Pedometer.utils.ProgressDialogUtils;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7network.G7HttpRequestCallback;

public class ArchivesManager {

	/**
	 * saveArchives sends 0 as male and any other value as female; toGenderCode maps server values
	 * back the same way.
	 */
	private int gender;

	private int age;

	private double height = 0.0;

	private double weight = 0.0;

	/**
	 * Written by loadArchives; saveArchives reads it to choose between the create and the update
	 * operation.
	 */
	private boolean archivesExist;

	private static final String TAG = "DEBUG-WCL: "
			+ ArchivesManager.class.getSimpleName();

	private static ArchivesManager instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so the
	 * profile fields persist between calls.
	 */
	public static ArchivesManager getInstance() {
		if (instance == null) {
			instance = new ArchivesManager();
		}
		return instance;
	}

	private boolean isArchivesExist() {
		return archivesExist;
	}

	public final void loadArchives(final Activity activity, final int type) {

		WebOperation.WebOperationCallback cb = new WebOperation.WebOperationCallback() {

			@Override
			public final void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
				// A missing result or missing data is routed to onOperationError, which dismisses
				// the dialog and shows the error toast, so no navigation happens.
				if (result == null || result.getData() == null) {
					onOperationError(operation, null);
					return;
				}
				ProgressDialogUtils.getInstance().dismissProgressDialog();
				ArchivesJsonResult res = (ArchivesJsonResult) result.getData();
				// A success with a null or empty ehrId also counts as no record.
				if (res.success) {
					archivesExist = res.ehrId != null && !res.ehrId.equals("");
				} else {
					// error code 2: no archives on the server yet
					if (res.errorCode == 2) {
						archivesExist = false;
					} else {
						// For any other error code, archivesExist keeps its previous value.
						ToastHelper.getInstance().showResText(R.string.get_ehr_error);
					}
				}
				// Navigation to PersonInfoActivity, with type passed under the key k1, happens
				// after a success and after a server-side error alike.
				NV.or(activity, 784, PersonInfoActivity.class, "k1", type);
			}

			@Override
			public final void onOperationError(WebOperation _operation, Exception exception) {
				ProgressDialogUtils.getInstance().dismissProgressDialog();
				ToastHelper.getInstance().showResText(R.string.get_ehr_error);
			}
		};

		WebOperation operation = new GetArchivesOperation(cb);
		// When offline, only a toast is shown: no dialog opens and no request runs, so the
		// callback never fires.
		if (!NetworkControl.isNetworkAvailable(GarsavioApp.getInstance())) {
			ToastHelper.getInstance().showResText(R.string.connect_network_error_msg);
		} else {
			ProgressDialogUtils.getInstance().showProgressDialog(activity, GarsavioApp.getInstance().getResources().getString(R.string.get_ehr_data));
			new WebOperationScheduler(GarsavioApp.getInstance()).execute(operation, new G7HttpRequestCallback[0]);
		}
	}

	public final void saveArchives(final Activity activity) {

		WebOperation.WebOperationCallback cb = new WebOperation.WebOperationCallback() {

			@Override
			public final void onOperationReturn(WebOperation _operation, WebOperation.WebOperationRequestResult result) {
				if (result == null || result.getData() == null) {
					onOperationError(_operation, null);
					return;
				}
				ProgressDialogUtils.getInstance().dismissProgressDialog();

				boolean suc = ((ArchivesJsonResult) result.getData()).success;
				if (suc) {
					ToastHelper.getInstance().showResText(R.string.set_archives_success);
					// Stores the same truncated values with a step target of 5000, then tells
					// local listeners that the login and profile data changed.
					UserInfoManager.saveUserInfo(gender, age, (int) weight, (int) height, 5000);

					LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("login_succeed"));
					LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("person_info_update_filter"));
					LocalBroadcastManager.getInstance(activity).sendBroadcast(
							new Intent("me.garsavio.Pedometer.STEP_COUNTER_DATASET_CHANGED"));
				} else {
					ToastHelper.getInstance().showResText(R.string.set_archives_failed);
				}

				// Runs after both success and server failure, and the error path does the same, so
				// the screen closes once any response arrives.
				AssistantHomeFragment.isEditingArchives = false;
				activity.finish();
			}

			@Override
			public final void onOperationError(WebOperation operation, Exception exception) {
				ProgressDialogUtils.getInstance().dismissProgressDialog();
				ToastHelper.getInstance().showResText(R.string.set_archives_failed);
				AssistantHomeFragment.isEditingArchives = false;
				activity.finish();
			}
		};
		String sex;
		// Example: gender 0 sends "m", while gender 1 or 2 sends "f".
		if (gender == 0) {
			sex = "m";
		} else
			sex = "f";
		// The casts drop the fraction, e.g. height 172.9 becomes 172; the operations take floats,
		// so it is posted as 172.0.
		int height_ = (int) height;
		int weight_ = (int) weight;
		WebOperation operation;
		// Chooses create or update from the flag left by loadArchives; without an earlier load,
		// this is always a create.
		if (!getInstance().isArchivesExist()) {
			operation = new CreateArchivesOperation(sex, age, height_, weight_, cb);
		} else {
			operation = new UpdateArchivesOperation(sex, age, height_, weight_, cb);
		}
		// When offline, the activity stays open and isEditingArchives is not cleared.
		if (!NetworkHelper.isNetworkAvailable()) {
			ToastHelper.getInstance().showResText(R.string.connect_network_error_msg);
		} else {
			ProgressDialogUtils.getInstance().showProgressDialog(activity, activity.getResources().getString(R.string.is_setting_archives));
			new WebOperationScheduler(GarsavioApp.getInstance()).execute(operation, new G7HttpRequestCallback[0]);
		}
	}

	public final void refreshArchives() {
		WebOperation.WebOperationCallback refreshCB = new WebOperation.WebOperationCallback() {

			@Override
			public final void onOperationReturn(WebOperation _operation, WebOperation.WebOperationRequestResult result) {
				if (result == null || result.getData() == null) {
					onOperationError(_operation, null);
					return;
				}
				ArchivesJsonResult res = (ArchivesJsonResult) result.getData();
				// missing or non-positive values fall back to defaults
				if (res.success && res.ehrId != null && !res.ehrId.equals("")) {
					// Each value falls back when it is empty or when its truncated number is zero
					// or below: age "0" or "0.5" gives 25, while "30.7" gives 30. A non-numeric
					// string makes Double.parseDouble throw NumberFormatException. The step target
					// is fixed at 5000.
					UserInfoManager.saveUserInfo(toGenderCode(res.sex),
							(int) (Double.parseDouble(TextUtils.isEmpty(res.age) || (int) Double.parseDouble(res.age) <= 0 ? "25"
									: res.age)),
							(int) (Double.parseDouble(TextUtils.isEmpty(res.weight) || (int) Double.parseDouble(res.weight) <= 0 ? "60"
									: res.weight)),
							(int) (Double.parseDouble(TextUtils.isEmpty(res.height) || (int) Double.parseDouble(res.height) <= 0 ? "165"
									: res.height)), 5000);
				}
				// The update broadcast is sent even when nothing was stored, and onOperationError
				// sends it too, so listeners refresh in every outcome.
				LocalBroadcastManager.getInstance(GarsavioApp.getInstance())
						.sendBroadcast(
								new Intent("person_info_update_filter"));
			}

			@Override
			public final void onOperationError(WebOperation _operation, Exception exception) {
				LocalBroadcastManager
						.getInstance(GarsavioApp.getInstance())
						.sendBroadcast(
								new Intent("person_info_update_filter"));
			}
		};

		WebOperation operation = new GetArchivesOperation(refreshCB);
		// Unlike loadArchives, this shows no progress dialog, so it runs in the background.
		if (!NetworkControl.isNetworkAvailable(GarsavioApp.getInstance())) {
			ToastHelper.getInstance().showResText(
					R.string.connect_network_error_msg);
		} else {
			new WebOperationScheduler(GarsavioApp.getInstance())
					.execute(operation, new G7HttpRequestCallback[0]);
		}
	}

	private static int toGenderCode(String sex) {
		// Null, empty or "m" gives 0, and any other value gives 1, matching the encoding that
		// saveArchives sends.
		return ((TextUtils.isEmpty(sex) || "m".equals(sex)) ? 0 : 1);
	}

	private int getGender() {
		return gender;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	private int getAge() {
		return age;
	}

	public final void setAge(int age) {
		this.age = age;
	}

	private double getHeight() {
		return height;
	}

	public final void setHeight(double height) {
		this.height = height;
	}

	private double getWeight() {
		return weight;
	}

	public final void setWeight(double weight) {
		this.weight = weight;
	}

}
