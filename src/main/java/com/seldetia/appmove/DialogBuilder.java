/*
 * Collects a title, message, up to three buttons and list items through chained setters; create()
 * then inflates R.layout.customdialog into a new ChoiceDialog and shows, hides or fills each part
 * according to what was set. Button taps go through PositiveClickListener, NeutralClickListener
 * and NegativeClickListener, and row taps go through ItemClickListener. Those listeners read the
 * listener fields back from this builder when clicked, which is why those fields are
 * package-visible. Setters take effect only on a later create(), although listener fields changed
 * afterwards are still picked up at click time.
 */
package com.seldetia.appmove;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/*********************************************************************************
 * 类描述：对话框 Builder
 *********************************************************************************/
public final class DialogBuilder {

    // 布局
    private LinearLayout contentPanel;

    // 上下文对象
    private Context context;

    // 标题文本
    private CharSequence title;

    // 消息文本
    private CharSequence message;

    // 对话框项目
    private CharSequence[] items = null;

    /** checked item index */
    public int checkedItem = -1;

    // 按钮文本
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;

    // 按钮监听器
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;

    // 对话框适配器
    ListAdapter adapter;

    // 设定单选选项
    boolean singleChoice = false;

    // 列表监听器
    DialogInterface.OnClickListener itemListener;

    // 多选标志
    private boolean multiChoice;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /** 显示对话框 **/
    public ChoiceDialog show() {
        ChoiceDialog d = create();
        d.show();
        return d;
    }

    /** 添加单选列表 **/
    public DialogBuilder setSingleChoiceItems(int checkedItem, DialogInterface.OnClickListener listener) {
        // The row texts always come from the sort_array resource, whatever the caller intends to
        // list.
        items = context.getResources().getTextArray(R.array.sort_array);
        itemListener = listener;
        // -1 leaves every row unchecked; a value of 0 or more is checked and scrolled to in
        // create().
        this.checkedItem = checkedItem;
        singleChoice = true;
        return this;
    }

    /** 设置消息文本 **/
    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /** 设置【确定】按钮：按钮文字与监听  **/
    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /** 添加列表 **/
    public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        itemListener = listener;
        return this;
    }

    /** 创建对话框 **/
    public ChoiceDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ChoiceDialog dialog = new ChoiceDialog(context);
        // A tap outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        View layout = inflater.inflate(R.layout.customdialog, null);
        // Full width, and only as tall as the inflated content.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentPanel = (LinearLayout) layout.findViewById(R.id.contentPanel);

        // 设置标题
        ((TextView) layout.findViewById(R.id.title)).setText(title);

        // 设置确定按钮
        if (positiveText != null) {
            TextView textView = (TextView) layout.findViewById(R.id.positiveText);
            textView.setText(positiveText);
            textView.setOnClickListener(new PositiveClickListener(this, dialog));

            if (negativeText == null && neutralText == null) {
                // 如果没有其他按钮，移除确定按钮的复合图标
                textView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // GONE rather than INVISIBLE, so a missing button takes no space in the footer.
            layout.findViewById(R.id.positiveText).setVisibility(View.GONE);
        }

        // 设置中立按钮
        if (neutralText != null) {
            TextView textView = (TextView) layout.findViewById(R.id.neutralText);
            textView.setText(neutralText);
            textView.setOnClickListener(new NeutralClickListener(this, dialog));

            if (negativeText == null) {
                // 如果没有取消按钮，移除中立按钮的复合图标
                textView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            layout.findViewById(R.id.neutralText).setVisibility(View.GONE);
        }

        // 设置取消按钮
        if (negativeText != null) {
            TextView textView = (TextView) layout.findViewById(R.id.negativeText);
            textView.setText(negativeText);
            textView.setOnClickListener(new NegativeClickListener(this, dialog));
        } else {
            layout.findViewById(R.id.negativeText).setVisibility(View.GONE);
        }

        // 隐藏对话框底部
        if (positiveText == null && negativeText == null && neutralText == null) {
            layout.findViewById(R.id.footer).setVisibility(View.GONE);
        }

        // 设置消息文本
        if (message != null) {
            ((TextView) layout.findViewById(R.id.message)).setText(message);
        }

        // 设置列表项目
        if (items != null) {
            // 创建列表视图，替换滚动视图
            ListView listView = new ListView(context);
            contentPanel.removeView(layout.findViewById(R.id.scrollView));
            contentPanel.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            // Height 0 with weight 1.0 lets the panel take the leftover height of a LinearLayout
            // parent, so a long list scrolls inside the dialog.
            contentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0F));
            ListAdapter listAdapter;
            // An adapter already stored on the builder is used in place of building one from
            // items; items still decide whether a list is shown at all.
            if (adapter != null) {
                listAdapter = adapter;
            } else {
                // The platform single-choice row layout shows a checkable mark; the plain item
                // layout shows text only.
                int layout2 = singleChoice ? android.R.layout.select_dialog_singlechoice : android.R.layout.select_dialog_item;
                listAdapter = new ArrayAdapter<CharSequence>(context, layout2, android.R.id.text1, items);
            }
            // Also stored back on the builder, so calling create() again reuses this adapter
            // instead of building a fresh one from items.
            dialog.adapter = adapter = listAdapter;
            dialog.checkedItem = checkedItem;

            // Without an item listener, rows still respond to taps in single-choice mode but
            // nothing is reported.
            if (itemListener != null) {
                listView.setOnItemClickListener(new ItemClickListener(this, dialog));
            }

            // Single choice is checked before multi choice, so it wins if both flags are set.
            if (singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (multiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            if (adapter != null) {
                listView.setAdapter(adapter);
                // For example, checkedItem 2 checks the third row and scrolls it into view, while
                // -1 skips both steps.
                if (checkedItem >= 0) {
                    listView.setItemChecked(checkedItem, true);
                    listView.setSelection(checkedItem);
                }
            }
            dialog.listView = listView;
        }

        // 设置对话框内容视图
        dialog.setContentView(layout);

        return dialog;
    }

    /** 设置标题 **/
    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /** 设置【中立】按钮  **/
    public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    /** 设置【取消】按钮  **/
    public DialogBuilder setNegativeButton(CharSequence text) {
        negativeText = text;
        // Any earlier negative listener is dropped, so this button only closes the dialog.
        negativeListener = null;
        return this;
    }
}
