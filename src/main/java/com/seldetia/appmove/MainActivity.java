/*
 * Main screen that lists installed apps and moves selected ones between phone storage and the SD
 * card. onCreate wires up the widgets, the app list view, the rotating tips, a package-change
 * receiver and a first-run notice, then schedules a refresh. The move button reads the mode radio
 * group. Moves to the SD card go through a confirmation dialog first. moveApps then either runs
 * MoveAppsRunnable on a background thread behind a progress dialog when root is available, or
 * opens each app's system details screen. getRootShell lazily creates the RootChecker and, with
 * root, makes /system/app mode 0755 once. Static helpers let listener classes drive the dialogs
 * and the moved flag.
 */
package com.seldetia.appmove;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.a.a.a;
import com.feedback.b_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One instance handles the move and sort buttons, the search checkbox, the tip views of the
 * TextSwitcher and the selected-count updates.
 */
public class MainActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ViewSwitcher.ViewFactory, OnCountChangedListener {
    AppPrefs prefs;
    AppMoveView appListView;
    /**
     * Created on the first call to getRootShell; read it through that method so the /system setup
     * has run before use.
     */
    RootChecker rootShell;
    Drawable defaultIcon;
    /**
     * Shared by startLoadingApps and moveApps; each call replaces it with a new dialog.
     */
    ProgressDialog progressDialog;
    TextSwitcher tipSwitcher;
    private View keyLayout;
    private EditText keyWord;
    private Button moveButton, sortButton;
    private PackageChangeReceiver packageReceiver;
    private InputMethodManager inputMethodManager;
    /**
     * Created in onCreate before startTips runs and before the delayed refresh is posted on it.
     */
    private TipsHandler scrollHandler;

    public MainActivity() {
        Logger.info("init MainActivity");
    }

    /**
     * rootShell is assigned before the root check, so the mount work below runs at most once per
     * activity, even when root is missing. With root and an unwritable /system/app, it finds the
     * device mounted on /system, remounts it read-write, sets /system/app to 0755 and remounts it
     * read-only.
     */
    final RootChecker getRootShell() {
        if (rootShell == null) {
            rootShell = new RootChecker();
            if (rootShell.hasRoot()) {
                if (!new File("/system/app").canWrite()) {
                    // 将 /system 重新挂载为可读写
                    String currentSystem = "/dev/block/mtdblock3";
                    try (BufferedReader bufferedReader = new BufferedReader(
                                new FileReader("/proc/mounts"))) {
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            // The first non-empty line containing /system wins, and the device is
                            // the text before the first space. For example, a line of the form
                            // "/dev/block/foo /system ext4 ro 0 0" yields "/dev/block/foo".
                            if (!TextUtils.isEmpty(line) && line.contains("/system")) {
                                currentSystem = line.substring(0, line.indexOf(" "));
                                Logger.debug(currentSystem);
                                break;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ShellCommand cmd = rootShell.shell;
                    // Remount, chmod and the final remount run in sequence on the same shell,
                    // leaving /system read-only again.
                    cmd.run("mount -o remount,rw "+currentSystem+" /system");
                    cmd.run("chmod 0755 /system/app");
                    cmd.run("mount -o remount,ro "+currentSystem+" /system");
                }
            }
        }
        return rootShell;
    }

    /**
     * Static so that listener classes holding the activity can start a scan. The dialog can't be
     * dismissed by the user, so closing it is left to code outside this method.
     */
    static void startLoadingApps(MainActivity activity) {
        activity.progressDialog = new ProgressDialog(new ContextThemeWrapper(
                activity, R.style.DamiTheme_AlertDialog),
                R.style.DamiTheme_AlertDialog);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setTitle("正在加载应用程序");
        activity.progressDialog.setMax(activity.getPackageManager().getInstalledApplications(0).size() - 1);
        activity.progressDialog.setProgress(0);
        activity.progressDialog.show();
        new ScanPackagesTask(activity).execute();
    }

    /**
     * Asks whether to add a home-screen shortcut; CreateShortcutListener handles the positive
     * answer.
     */
    static void showShortcutDialog(MainActivity activity) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否创建桌面快捷方式?");
        builder.setPositiveButton("确定", new CreateShortcutListener(activity));
        builder.setNegativeButton("取消");
        builder.show();
    }

    /**
     * Lets listener classes set the package-private moved flag.
     */
    static void setMoved(MainActivity activity) {
        activity.moved = true;
    }

    /**
     * The shortcut targets this activity with the MAIN action and uses the launch_name string as
     * its label.
     */
    public final void createDesktopShortcut() {
        Intent shortcutIntent = new Intent(this, MainActivity.class);
        shortcutIntent.setAction("android.intent.action.MAIN");
        AppUtils.addShortcut(this, shortcutIntent,
                getString(R.string.launch_name));
        showToast("桌面快捷方式已创建");
    }

    /**
     * Called by appListView with the number of selected apps. radio0 means the list is in
     * move-to-SD mode, so a count of 3 there gives "移至SD卡(3)"; otherwise it gives "移至手机(3)".
     */
    @Override
    public final void onCountChanged(int count) {
        StringBuffer buffer = new StringBuffer("(");
        buffer.append(count);
        buffer.append(")");
        if (appListView.getModeGroup().getCheckedRadioButtonId() == R.id.radio0) {
            moveButton.setText("移至SD卡" + buffer.toString());
        } else {
            moveButton.setText("移至手机" + buffer.toString());
        }
    }

    /**
     * Builds a URI for the chosen engine and opens it with ACTION_VIEW. Web engines get the
     * keyword URL-encoded, while the market case uses it unencoded as a package id.
     */
    final void openSearch(SearchEngine engine, String keyWord) {
        StringBuilder builder = new StringBuilder();
        if (engine == SearchEngine.baidu) {
            builder.append("http://m.baidu.com/s?from=1588a&word=");
            builder.append(URLEncoder.encode(keyWord));
        } else if (engine == SearchEngine.google) {
            builder.append("http://www.google.com.hk/search?q=");
            builder.append(URLEncoder.encode(keyWord));
        } else if (engine == SearchEngine.market) {
            builder.append("market://details?id=");
            builder.append(keyWord);
        } else if (engine == SearchEngine.easou) {
            builder.append("http://wap.easou.com/?q=");
            builder.append(URLEncoder.encode(keyWord));
        } else if (engine == SearchEngine.soso) {
            builder.append("http://fwd.3g.qq.com:8080/forward.jsp?bid=735&cd_f=72061&key=");
            builder.append(URLEncoder.encode(keyWord));
        }
        // Any failure to start the activity, such as no app handling the URI, is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(builder.toString()));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Per-app menu whose header shows the install date and package name. The first item's text
     * flips with entry.isMoved, and MoveOptionClickListener receives the entry so it can act on
     * the chosen item.
     */
    public final void showAppMenu(AppEntry entry) {
        DialogBuilder builder = new DialogBuilder(this);
        View view = View.inflate(this, R.layout.custom_title_view, null);
        StringBuilder sb = new StringBuilder();
        sb.append("安装日期:");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // entry.date is used as epoch milliseconds, which is what the Date constructor takes.
        sb.append(sdf.format(new Date(entry.date)));
        TextView textView = (TextView) view.findViewById(R.id.date);
        textView.setSelected(true);
        // The date view gets only the date. The package name is appended afterwards, so the
        // pkgName view and the dialog title get both lines.
        textView.setText(sb.toString());
        sb.append("\n包名:");
        sb.append(entry.packageName);
        textView = (TextView) view.findViewById(R.id.pkgName);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setSelected(true);
        textView.setText(sb.toString());
        builder.setTitle(sb.toString());
        String menu0 = entry.isMoved ? "移动至手机" : "移动至SD卡";
        builder.setItems(new String[]{
                menu0, "百度搜索该程序名称", "谷歌搜索该程序名称"
        }, new MoveOptionClickListener(this, entry));
        builder.setNegativeButton("返回");
        builder.show();
    }

    final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * appName may be null, which is what onClick passes for a batch move; the message then uses 程序
     * instead of a name. ConfirmMoveListener receives the list to move once the user confirms.
     */
    public final void confirmSdMove(String appName, ArrayList list) {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle("温馨提示");
        if (TextUtils.isEmpty(appName)) {
            appName = "程序";
        }
        builder.setMessage("注意:将" + appName + "移动至SD卡可能造成该程序桌面插件失效，开机不能自启等影响！"
                + "这属Android系统原因，与本程序无关，是否确认移动？");
        builder.setPositiveButton("确定", new ConfirmMoveListener(this, list));
        builder.setNegativeButton("取消");
        builder.show();
    }

    /**
     * Does nothing for a null or empty list. With root, it shows a progress dialog whose max is
     * the list size and moves the apps on a background thread. Without root, it opens each app's
     * system details page so the user can move it by hand.
     */
    public final void moveApps(ArrayList appList) {
        if (appList != null) {
            int count = appList.size();
            if (count > 0) {
                // The first call here may also remount /system through getRootShell.
                if (getRootShell().hasRoot()) {
                    progressDialog = new ProgressDialog(new ContextThemeWrapper(
                            this, R.style.DamiTheme_AlertDialog),
                            R.style.DamiTheme_AlertDialog);
                    progressDialog
                            .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle("移动软件进度");
                    // The message text is forced to black by a span, whatever the dialog theme's
                    // text color is.
                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            "请稍后...");
                    builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                            builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    progressDialog.setMessage(builder);
                    progressDialog.setMax(count);
                    progressDialog.setProgress(0);
                    progressDialog.show();
                    // MoveAppsRunnable receives the activity and the list; the shell work runs off
                    // the UI thread.
                    new Thread(new MoveAppsRunnable(this, appList)).start();
                } else {
                    // Elements are cast to AppEntry. A failure to open one app's page is swallowed
                    // so the rest are still tried, and moved is set after each page that opens.
                    for (Object object : appList) {
                        AppEntry app = (AppEntry) object;
                        try {
                            Intent intent = AppUtils.detailsIntent(app.packageName);
                            startActivity(intent);
                            moved = true;
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Factory for the TextSwitcher's child views. Each TextView is selected so marquee scrolling
     * can run if the layout enables it.
     */
    @Override
    public View makeView() {
        TextView result = (TextView) View.inflate(this, R.layout.tip_view, null);
        result.setSelected(true);
        return result;
    }

    /**
     * The search checkbox swaps the tips line for the keyword box and back. The filter is cleared
     * on every toggle, so the list shows all apps again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        tipSwitcher.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        keyLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        appListView.setFilter("");
    }

    /**
     * For moveTo, SD mode (radio0) sends the selection through confirmSdMove first, while phone
     * mode moves it directly. For sort, a single-choice dialog opens with the stored sort choice
     * preselected.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.moveTo) {
            ArrayList list = appListView.getCurrentAdapter().getSelectedApps();
            if (list.size() > 0) {
                if (appListView.getModeGroup().getCheckedRadioButtonId() == R.id.radio0) {
                    confirmSdMove(null, list);
                } else {
                    moveApps(list);
                }
            } else {
                showToast("未勾选任何程序");
            }
        } else if (view.getId() == R.id.sort) {
            DialogBuilder builder = new DialogBuilder(this);
            builder.setTitle("请选择软件列表排序方式");
            builder.setSingleChoiceItems(prefs.getSort(),
                    new SortClickListener(this));
            builder.show();
        }
    }

    /**
     * Order matters here. setContentView must run before any findViewById, and prefs and
     * scrollHandler must exist before the listeners and tips that use them. The list view must be
     * created before setCountListener and before it is added to rootLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("onCreate MainActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Logger.info("onCreate MainActivity 0--");

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        a.a(this);
        a.d(this);
        b_2.a(this, com.feedback.a_2.AlertDialog);
        Logger.info("onCreate MainActivity 01--");
        com.nono.e.a(this).a(this, new ShowOffersCallback(this));

        Logger.info("onCreate MainActivity 1--");
        // Fallback icon taken from the platform resources.
        defaultIcon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        Logger.info("onCreate MainActivity 2--");
        prefs = new AppPrefs(this);
        Logger.info("onCreate MainActivity 3--");
        scrollHandler = new TipsHandler(this);
        Logger.info("onCreate MainActivity 4--");
        ((CheckBox) findViewById(R.id.search)).setOnCheckedChangeListener(this);
        moveButton = (Button) findViewById(R.id.moveTo);
        moveButton.setOnClickListener(this);
        sortButton = (Button) findViewById(R.id.sort);
        sortButton.setOnClickListener(this);
        appListView = new AppMoveView(this);
        appListView.setCountListener(this);
        keyLayout = findViewById(R.id.keyLayout);
        keyWord = (EditText) findViewById(R.id.keyWord);
        keyWord.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.closeButton).setOnClickListener(new SearchClearListener(this));
        tipSwitcher = (TextSwitcher) findViewById(R.id.tipSwitcher);
        tipSwitcher.setFactory(this);
        Animation inAnim = AnimationUtils.loadAnimation(this,
                R.anim.push_up_in);
        tipSwitcher.setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(this,
                R.anim.push_up_out);
        tipSwitcher.setOutAnimation(outAnim);
        scrollHandler.startTips();
        ((LinearLayout) findViewById(R.id.rootLayout)).addView(appListView, -1, -1);
        Logger.info("onCreate MainActivity 5--");
        // Defers the first list refresh by HALF_SECOND (500 ms) on scrollHandler, after the layout
        // is set up.
        scrollHandler.postDelayed(new RefreshRunnable(this), HALF_SECOND);
        Logger.info("onCreate MainActivity 6--");

        // Tracks installs and removals while the activity exists; it is unregistered in onDestroy.
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        // Marked done before the dialog is shown, so the notice appears only on the first launch,
        // even if the user leaves without confirming.
        if (prefs.isFirstRun()) {
            prefs.setFirstRunDone();
            DialogBuilder builder = new DialogBuilder(this);
            SpannableStringBuilder title = new SpannableStringBuilder(
                    "请仔细阅读下面内容");
            // Red title text, drawn with fake bold because this span overrides drawing only.
            title.setSpan(
                    new ForegroundColorSpan(Color.RED) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setFakeBoldText(true);
                        }
                    }, 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setTitle(title);
            SpannableStringBuilder content = new SpannableStringBuilder(
                    "本程序支持静默移动，屏蔽系统提示，自动移动，但该功能需要获得root权限才能正常使用。如您想使用静默移动功能并且您的手机已经拥有root权限，在点击确认继续操作后，权限管理工具会弹出对话框询问是否让软件一键移动到SD卡获得root权限，请点击");
            // end marks where the allow label starts, so only that appended text gets the bold
            // span.
            int end = content.length();
            content.append("允许(allow)");
            // Fake bold is set for both drawing and measuring, so the measured width matches the
            // bolded glyphs.
            content.setSpan(
                    new StyleSpan(Typeface.BOLD) {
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
                    }, end, content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append("\n如果您的手机未root请查看功能设置中的获取root权限教程");
            builder.setMessage(content);
            // StartWorkListener runs on confirm; this dialog has no negative button.
            builder.setPositiveButton("确认继续", new StartWorkListener(this));
            builder.show();
        }
        // The overlay is added only when the window's decor view is a FrameLayout, because it is
        // attached as a full-size child of that view.
        if (getWindow().getDecorView() instanceof FrameLayout) {
            com.nono.e coop = com.nono.e.a(this);
            if (coop.n()) {
                FrameLayout frameLayout = (FrameLayout) getWindow()
                        .getDecorView();
                RelativeLayout entryLayout = new RelativeLayout(this);
                frameLayout.addView(entryLayout, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                TextView entryTextView = new TextView(this);
                entryTextView.setTextColor(Color.WHITE);
                entryTextView.setText("精品推荐");
                entryTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                entryTextView.setBackgroundResource(R.drawable.btn_appoffer_selector);
                entryTextView.setOnClickListener(new PromoClickListener(this));
                // Pins the label to the bottom-right corner of the full-size overlay.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                        RelativeLayout.TRUE);
                entryLayout.addView(entryTextView, rlp);
            }
        }
        Logger.info("onCreate MainActivity --");
    }

    /**
     * Unregisters the receiver registered in onCreate; without this, the receiver would outlive
     * the activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        com.nono.e.a(this).c();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        a.b(this);
    }

    /**
     * Set when a move is started through system details pages, or through setMoved.
     */
    boolean moved = false;
    Handler handler = new UiHandler(this);

    @Override
    protected void onResume() {
        Logger.info("onResume MainActivity");
        super.onResume();
        a.c(this);
    }

    /**
     * Delay in milliseconds before the first refresh.
     */
    static final long HALF_SECOND = 500;

    /**
     * A StyleSpan with NORMAL style that forces fake bold in both drawing and measuring, so the
     * text width is computed for the bolded look.
     */
    static class FakeBoldSpan extends StyleSpan {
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

        protected FakeBoldSpan() {
            super(Typeface.NORMAL);
        }
    }
}
