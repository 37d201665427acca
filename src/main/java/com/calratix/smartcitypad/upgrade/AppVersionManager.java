/*
 * Checks a server for a newer app build, guides the user through download and install, and
 * afterwards shows what the installed version changed. getNewVersion and getNewVersionSupport
 * query two endpoints and convert the reply to an AppVersionEntity. When that version is newer,
 * they call prepareUpgrade, which shows UpgradeTipDialog, requests storage permission and starts
 * DownloadApkTask. installApk then installs, or opens the unknown-sources settings, whose result
 * comes back through consumer. Right before installing, the pending version is saved under
 * "app_upgrade_tip", and showNewUpgradeTip displays it once the running version code matches.
 */
package com.calratix.smartcitypad.upgrade;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.ObservableAdapter;
import com.calratix.common.OnActivityDelegate;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.AppUtils;
import com.calratix.common.utils.FileProviderUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AppVersionCompare;
import com.calratix.smartcitypad.entity.AppVersionEntity;
import com.calratix.smartcitypad.entity.VersionEntity;
import com.calratix.smartcitypad.newbeautifyadapter.DialogAdapter;
import com.calratix.smartcitypad.utils.GsonUtils;
import com.calratix.smartcitypad.utils.QBaoUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppVersionManager implements OnActivityDelegate {

	/**
	 * Request code for the unknown-sources settings screen; consumer only handles results that
	 * carry it.
	 */
	private static final int INSTALL_PACKAGES_CODE = 109;


	/**
	 * Held weakly so pending network and dialog callbacks do not keep a finished activity alive;
	 * each use re-reads it.
	 */
	private final WeakReference<FragmentActivity> weakReference;
	/**
	 * Shared by both check methods: set before a request and cleared in either callback. A second
	 * check while one is in flight therefore returns at once, with no request and no saved-notice
	 * display.
	 */
	private boolean loading = false;
	/**
	 * Latest server version seen by a check, saved by insertUpgradeLog before install;
	 * upgradeWithMqtt does not set it.
	 */
	private AppVersionEntity versionEntity;

	public AppVersionManager(FragmentActivity mActivity) {
		weakReference = new WeakReference<>(mActivity);
	}

	public void showNewUpgradeTip() {
		// The dialog shows only when the saved versionCode equals the running one, for example
		// saved "57" with running 57. A missing or empty entry, or one for another code, shows
		// nothing.
		String json = SpUtils.getString("app_upgrade_tip", null);
		if (!TextUtils.isEmpty(json)) {
			final AppVersionEntity entity = (AppVersionEntity) GsonUtils.jsonToBean(json, AppVersionEntity.class);
			if (entity != null && TextUtils.equals(entity.versionCode, String.valueOf(AppMetaProvider.getVersionCode()))) {
				showUpgradeDialog(entity);
			}
		}
	}

	private void clearUpgradeTip() {
		// An empty string is enough, since showNewUpgradeTip skips empty values.
		SpUtils.put(BaseApplication.getInstance(), "app_upgrade_tip", "");
	}

	/**
	 * 单独显示最新更新的内容
	 */
	private void showUpgradeDialog(AppVersionEntity appVersion) {
		// Nothing is shown once the activity is gone.
		final FragmentActivity act = weakReference.get();
		if (act == null) {
			return;
		}
		final Dialog dialogs = new Dialog(act, R.style.version_dialog);
		LayoutInflater inflater = LayoutInflater.from(act);
		View v = inflater.inflate(R.layout.dialog_up, null);
		TextView tx_title_up = (TextView) v.findViewById(R.id.tx_title_up);
		tx_title_up.setText("您已经升级到v" + appVersion.version + " (" + appVersion.versionCode + ")");
		Button bt = (Button) v.findViewById(R.id.bt_up);
		ListView listView = (ListView) v.findViewById(R.id.tx_list_up);
		// The whole publish note becomes a single list row.
		listView.setAdapter(new DialogAdapter(act, new String[]{appVersion.publishContent}));
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		dialogs.setContentView(v);

		Window dialogWindow = dialogs.getWindow();
		if (dialogWindow != null) {
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
		}
		// Clearing on dismiss makes the post-upgrade notice appear once; it stays saved until the
		// user closes the dialog.
		dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				clearUpgradeTip();
			}
		});
		dialogs.setCancelable(false);
		dialogs.setCanceledOnTouchOutside(true);
		dialogs.show();
	}

	/**
	 * Checks via version/getVersion with a fixed platform value. An automatic page check compares
	 * dotted version names and stays silent when up to date. Any other origin compares integer
	 * version codes and, when up to date, shows the current version's notes instead.
	 */
	public void getNewVersionSupport(final UpgradeFrom from) {
		if (loading) {
			return;
		}
		// Any pending post-upgrade notice is shown first, independent of the network result.
		showNewUpgradeTip();
		loading = true;
		HttpManager.buildPostRequest("version/getVersion", "version/getVersion", new ApiParameter()
				.add("platform", "shopAndroid")
		)
				.execute(new SubscriberNetCallBack<VersionEntity>() {
					@Override
					protected void onSuccess(VersionEntity response, int id) {
						loading = false;
						if (response != null) {
							final AppVersionEntity appVersion = convertAppVersion(response);
							// Stored before prompting so that insertUpgradeLog can later save this
							// version.
							AppVersionManager.this.versionEntity = appVersion;
							final boolean upToDate;
							if (from == UpgradeFrom.PAGE_AUTO_CHECK) {
								// For example, server "2.10.0" against installed "2.9.3" makes
								// compareVersionName positive, so upToDate is false and
								// prepareUpgrade runs.
								upToDate = compareVersionName(SafeObject.getString(appVersion.version), SafeObject.getString(AppMetaProvider.getVersion())) <= 0;
							} else {
								upToDate = SafeObject.parseInt(appVersion.versionCode) <= AppMetaProvider.getVersionCode();
							}
							if (!upToDate) {
								prepareUpgrade(appVersion);
							} else if (from != UpgradeFrom.PAGE_AUTO_CHECK) {
								showUpgradeDialog(appVersion);
							}
						}
					}

					@Override
					protected void onFailure(String message) {
						loading = false;
					}
				});
	}

	/**
	 * Builds the entity from the detailVersion block of a pushed message, copying windowType and
	 * contactInformation as sent.
	 */
	private AppVersionEntity convertAppVersion(MqttVersionMessage response) {
		final AppVersionEntity appVersion = new AppVersionEntity();
		appVersion.version = response.detailVersion.version;
		appVersion.versionCode = response.detailVersion.versionCode;
		appVersion.downloadUrl = response.detailVersion.downloadUrl;
		appVersion.publishContent = response.detailVersion.publishContent;
		appVersion.windowType = response.detailVersion.windowType;
		appVersion.contactInformation = response.detailVersion.contactInformation;
		return appVersion;
	}

	private AppVersionEntity convertAppVersion(VersionEntity response) {
		final AppVersionEntity appVersion = new AppVersionEntity();
		appVersion.version = response.version;
		appVersion.versionCode = response.versionCode;
		appVersion.downloadUrl = response.url;
		appVersion.publishContent = response.updateLog;
		// A forceNew of 0 maps to windowType 2, and any other value maps to 3.
		appVersion.windowType = SafeObject.parseInt(response.forceNew) == 0 ? 2 : 3;
		return appVersion;
	}

	/**
	 * Checks via operations/cashier/appVersionCompare, sending device, shop and user details, and
	 * compares only integer version codes. The server reply carries the version to offer.
	 */
	public void getNewVersion(final UpgradeFrom from) {
		if (loading) {
			return;
		}
		showNewUpgradeTip();
		loading = true;
		// Both values are dereferenced while the parameters are built, so a user and shop must
		// already be present.
		final UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();
		final UserEntity.DataBean.ScShopInfoBean scShopInfo = Constant.getShopInfo();
		final String brand = AppMetaProvider.getBrand();
		HttpManager.buildPostRequest("operations/cashier/appVersionCompare", "operations/cashier/appVersionCompare", new ApiParameter()
				.add("cashierName", QBaoUtils.isSunMi() ? "收银机" : "平板/手机")
				.add("version", AppMetaProvider.getVersion())
				.add("versionCode", AppMetaProvider.getVersionCode())
				.add("deviceName", brand + "(" + AppMetaProvider.getModelName() + ")")
				.add("systemName", getSystemName())
				.add("systemVersion", AppMetaProvider.getSystemVersion())
				.add("merchantId", scShopInfo.getMerchantId())
				.add("deviceId", AppMetaProvider.getMacId())
				.add("shopName", scShopInfo.getShopName())
				.add("shopId", scShopInfo.getId())
				.add("sn", AppMetaProvider.getSystemSerial())
				.add("merchantName", user.getOrgName())
				.add("phone", user.getPhone())
				.add("trade", scShopInfo.trade)
				.add("userName", user.getUsername()))
				.execute(new SubscriberNetCallBack<AppVersionCompare>() {
					@Override
					protected void onSuccess(AppVersionCompare response, int id) {
						loading = false;
						if (response != null && response.version != null) {
							final AppVersionEntity version = response.version;
							// For automatic checks, windowType 1 ends handling here, before
							// versionEntity is stored and before any dialog.
							if (UpgradeFrom.PAGE_AUTO_CHECK == from) {
								if (version.windowType == 1) {
									return;
								}
							}
							AppVersionManager.this.versionEntity = version;
							int versionCode = SafeObject.parseInt(version.versionCode);
							// Only a strictly greater server code prompts an upgrade; an equal or
							// lower code shows the notes on non-automatic checks.
							if (AppMetaProvider.getVersionCode() < versionCode) {
								prepareUpgrade(version);
							} else {
								if (from != UpgradeFrom.PAGE_AUTO_CHECK) {
									showUpgradeDialog(version);
								}
							}
						}
					}

					@Override
					protected void onFailure(String message) {
						loading = false;
					}
				});
	}

	/**
	 * Compares dotted names segment by segment as numbers, padding the shorter one with zeros; the
	 * sign of the result tells which is newer. "1.2.10" against "1.2.9" gives a positive result
	 * from 10 versus 9, and "1.2" against "1.2.0" gives 0.
	 */
	private static int compareVersionName(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? SafeObject.parseInt(x[i]) : 0;
			int q = i < y.length ? SafeObject.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	/**
	 * Returns the model name, plus the ro.version.sunmi_versionname property in parentheses when
	 * QBaoUtils.isSunMi() holds. If reading the property throws, the bare model name is returned.
	 */
	private String getSystemName() {
		String systemName = AppMetaProvider.getModelName();
		if (QBaoUtils.isSunMi()) {
			try {
				String sunMiVersion = SystemProperties.get("ro.version.sunmi_versionname");
				systemName += "(" + sunMiVersion + ")";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return systemName;
	}

	/**
	 * Passes the RxPermissions grant result to callback, and passes false if the request errors.
	 */
	private void checkPermission(FragmentActivity act, String[] permissions, final Function<Boolean> callback) {
		new RxPermissions(act).request(permissions)
				.subscribe(new ObservableAdapter<Boolean>() {
					@Override
					public void onNext(Boolean aBoolean) {
						callback.run(aBoolean);
					}

					@Override
					public void onError(Throwable e) {
						callback.run(false);
					}
				});
	}

	/**
	 * Shows the upgrade prompt. Its confirm callback asks for storage write permission and
	 * downloads only when it is granted; otherwise a toast reports the failure.
	 */
	private void prepareUpgrade(final AppVersionEntity response) {
		final FragmentActivity act = weakReference.get();
		if (act == null) {
			return;
		}
		new UpgradeTipDialog().showDialog(act, response, new Function<Void>() {
			@Override
			public void run(Void aVoid) {
				checkPermission(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Function<Boolean>() {
					@Override
					public void run(Boolean aBoolean) {
						if (aBoolean) {
							downloadApk(response);
						} else {
							ToastUitl.showShort("获取权限失败!");
						}
					}
				});
			}
		});
	}

	/**
	 * Downloads into the file from FileProviderUtils.providerDownloadFile, the same path
	 * installApk installs from. A null task result means failure and shows a toast.
	 */
	private void downloadApk(final AppVersionEntity response) {
		final FragmentActivity act = weakReference.get();
		new DownloadApkTask(act, new Function<AppVersionEntity>() {
			@Override
			public void run(AppVersionEntity appVersionEntity) {
				if (appVersionEntity == null) {
					ToastUitl.showShort("apk下载出错!");
				} else {
					installApk();
				}
			}
		}, FileProviderUtils.providerDownloadFile(act)).execute(response);
	}


	/**
	 * With install permission, records the pending version and hands the file to the installer.
	 * Without it, on Android 8.0 and later, the unknown-sources settings page for this package
	 * opens and consumer finishes the install on return. On older releases nothing happens here.
	 */
	private void installApk() {
		final FragmentActivity activity = weakReference.get();
		if (activity == null) {
			return;
		}
		if (AppUtils.hasInstallPermission(activity)) {
			final File appFile = FileProviderUtils.providerDownloadFile(activity);
			// Saved before install so that showNewUpgradeTip finds it once the new build runs.
			insertUpgradeLog();
			AppUtils.install(activity, appFile);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
				activity.startActivityForResult(intent, INSTALL_PACKAGES_CODE);
			}
		}
	}

	/**
	 * Finishes the install after the settings page opened by installApk, re-checking
	 * canRequestPackageInstalls because returning does not prove the permission was given. It
	 * returns true whenever it handled INSTALL_PACKAGES_CODE with RESULT_OK, even when a toast
	 * reports that the permission is missing. Other codes, other result codes or a gone activity
	 * return false.
	 */
	@Override
	public boolean consumer(int requestCode, int resultCode, Intent data) {
		final FragmentActivity activity = weakReference.get();
		if (activity == null) {
			return false;
		}
		if (requestCode == INSTALL_PACKAGES_CODE && resultCode == Activity.RESULT_OK) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
				if (haveInstallPermission) {
					final File appFile = FileProviderUtils.providerDownloadFile(activity);
					insertUpgradeLog();
					AppUtils.install(activity, appFile);
					return true;
				}
			}
			ToastUitl.showShort("缺少权限,apk安装失败!");
			return true;
		}
		return false;
	}

	/**
	 * Persists the latest checked version as JSON, and does nothing if no check has set
	 * versionEntity.
	 */
	private void insertUpgradeLog() {
		if (versionEntity != null) {
			SpUtils.put(BaseApplication.getInstance(), "app_upgrade_tip", GsonUtils.objectToJson(versionEntity));
		}
	}

	/**
	 * Goes straight to the prompt for a pushed version message, only while AppUtils.isAppRunning()
	 * holds; no version comparison is made here.
	 */
	public void upgradeWithMqtt(MqttVersionMessage versionMessage) {
		if (AppUtils.isAppRunning()) {
			prepareUpgrade(convertAppVersion(versionMessage));
		}
	}
}
