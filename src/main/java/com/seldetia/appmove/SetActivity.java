/*
 * Settings screen that hosts a SetupView and handles root-related actions: reporting root status,
 * prompting to enable USB debugging for silent moves, and opening web searches. getRootChecker
 * creates one RootChecker lazily, and every root action shares it; that first creation may also
 * remount /system to make /system/app writable. The retry action reloads the SetupView and records
 * the result in Configurator's properties under "RootStatus".
 */
package com.seldetia.appmove;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;

public class SetActivity extends Activity {

	/**
	 * Null until the first getRootChecker call; checkRootAndAdb and showRootStatus read this field
	 * directly right after making that call.
	 */
	private SetupView setupView;
	private RootChecker rootChecker;

	public static final void launch(Context context) {
		Intent i = new Intent(context, SetActivity.class);
		context.startActivity(i);
	}

	void showRetryRootTip() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("重新获取ROOT权限");
		builder.setMessage("知道您手机中的权限管理软件(Superuser)，将" + getString(R.string.app_name) + "在拒绝列表中删除，重新进入" + getString(R.string.app_name) + "获取权限即可!");
		builder.setPositiveButton("我知道了", null);
		builder.show();
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Creates the RootChecker once and caches it, so later calls reuse the same instance. When
	 * root is granted but /system/app is not writable, it remounts /system read-write, sets
	 * /system/app to mode 0755 and remounts /system read-only again.
	 */
	private RootChecker getRootChecker() {
		if (rootChecker == null) {
			rootChecker = new RootChecker();
			boolean hasRoot = rootChecker.hasRoot();
			if (hasRoot) {
				File systemApp = new File("/system/app");
				boolean canWrite = systemApp.canWrite();
				if (!canWrite) {
					// Fallback device, used when /proc/mounts cannot be read or has no line
					// containing "/system".
					String partitionPath = "/dev/block/mtdblock3";
					// 在已root的手机上取地址
					try (FileReader fReader = new FileReader("/proc/mounts");
							BufferedReader bReader = new BufferedReader(fReader)) {
						String str = null;
						while ((str = bReader.readLine()) != null) {

							// A /proc/mounts line begins with the device followed by a space. For
							// example, "/dev/block/x /system ext4 ro 0 0" yields "/dev/block/x".
							// The first matching line wins.
							if (!TextUtils.isEmpty(str) && str.contains("/system")) {
								partitionPath = str.substring(0, str.indexOf(" "));
								Logger.debug(partitionPath);
								break;
							}
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The commands run in order: remount writable, change the directory mode, then
					// remount read-only, so /system does not stay writable afterwards.
					rootChecker.shell.run("mount -o remount,rw " + partitionPath + " /system");
					rootChecker.shell.run("chmod 0755 /system/app");
					rootChecker.shell.run("mount -o remount,ro " + partitionPath + " /system");
				}
			}
		}

		return rootChecker;
	}

	final void openSearch(SearchEngine engine, String keyword) {
		StringBuilder builder = new StringBuilder();
		// Each engine constant selects a URI prefix. The keyword is URL-encoded for every engine
		// except market, where it is appended raw as a package id.
		if (engine == SearchEngine.baidu) {
			builder.append("http://m.baidu.com/s?from=1588a&word=");
			builder.append(URLEncoder.encode(keyword));
		} else if (engine == SearchEngine.google) {
			builder.append("http://www.google.com.hk/search?q=");
			builder.append(URLEncoder.encode(keyword));
		} else if (engine == SearchEngine.market) {
			builder.append("market://details?id=");
			builder.append(keyword);
		} else if (engine == SearchEngine.easou) {
			builder.append("http://wap.easou.com/?q=");
			builder.append(URLEncoder.encode(keyword));
		} else if (engine == SearchEngine.soso) {
			builder.append("http://fwd.3g.qq.com:8080/forward.jsp?bid=735&cd_f=72061&key=");
			builder.append(URLEncoder.encode(keyword));
		}
		// Any exception from starting the view intent, such as no app handling the URI, is
		// swallowed.
		try {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setData(Uri.parse(builder.toString()));
			startActivity(viewIntent);
		} catch (Exception e) {
		}
	}

	public final boolean checkRootAndAdb() {
		getRootChecker();
		boolean hasRoot = rootChecker.hasRoot();
		// Without root, a dialog offers the tutorial search or a retry, and the method returns
		// false at once. Retry gets the cached checker again and asks hasRoot anew.
		if (!hasRoot) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("获取ROOT权限失败");
			builder.setMessage("获取ROOT权限失败，可能由于您的手机未拥有root权限或者获取权限提示时您选择了拒绝！\n未获取ROOT权限讲不能使用以下功能：\n静默移动");
			builder.setPositiveButton("ROOT教程", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					openRootTutorial();
				}
			});
			builder.setNeutralButton("重新获取ROOT权限", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					getRootChecker();
					boolean has = rootChecker.hasRoot();
					setupView.load();
					Configurator.getInstance().getProperties().setProperty("RootStatus", String.valueOf(has));
				}
			});
			builder.setNegativeButton("取消");
			builder.show();

			return false;
		} else {
			// With root, an ADB_ENABLED value of 0 means USB debugging is off, and the dialog then
			// routes to OpenDevSettingsListener. The method returns true in both cases.
			boolean enabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED, 0) != 0;
			if (!enabled) {
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle("请仔细阅读下面内容");
				SpannableStringBuilder ssb = new SpannableStringBuilder("开启静默移动可免去移动程序系统繁琐的提示。\n启用静默移动模式需要打开USB调试模式，打开USB调试模式的方法：设置->应用程序->开发->USB调试(打上勾)");
				// Forces fake bold in both the draw and the measure passes, on top of the normal
				// bold style.
				StyleSpan bss = new StyleSpan(Typeface.BOLD) {
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setFakeBoldText(true);
						super.updateDrawState(ds);
					}

					@Override
					public void updateMeasureState(TextPaint paint) {
						paint.setFakeBoldText(true);
						super.updateMeasureState(paint);
					}
				};
				ssb.setSpan(bss, 55, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setMessage(ssb);
				builder.setPositiveButton("确定", new OpenDevSettingsListener(this));
				builder.setNegativeButton("取消");
				builder.show();
			}

			return true;
		}
	}

	public final void openRootTutorial() {
		// Searches the baidu engine for the device model name followed by a root-tutorial phrase.
		StringBuilder builder = new StringBuilder(Build.MODEL);
		builder.append(" root教程");
		openSearch(SearchEngine.baidu, builder.toString());
	}

	public final void createShortcut() {
		Intent intent = new Intent(SetActivity.this, MainActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		AppUtils.addShortcut(SetActivity.this, intent, getString(R.string.launch_name));
	}

	public final void showWhyRootDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("为什么要获取ROOT权限");
		builder.setMessage("本程序支持静默移动，屏蔽系统提示，自动移动，但该功能需要获得root权限才能正常使用。\n所以" + getString(R.string.app_name) + "需要获取ROOT权限以便您更好的体验！");
		builder.setPositiveButton("我知道了", null);
		builder.show();
	}

	public final void showRootStatus() {
		getRootChecker();
		boolean hasRoot = rootChecker.hasRoot();
		if (!hasRoot) {
			showToast("无法获取ROOT权限");
		} else {
			showToast("获取ROOT权限成功");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		findViewById(R.id.back).setOnClickListener(new CancelClickListener(this));
		// The SetupView content is added to rootLayout at full size before load fills it.
		setupView = new SetupView(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.rootLayout);
		layout.addView(setupView.getRootView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setupView.load();
	}
}
