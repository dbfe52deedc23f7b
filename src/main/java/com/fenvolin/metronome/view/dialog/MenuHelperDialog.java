/*
 * A full-width popup that lists menu entries, each a MenuItems pair of id and title, and reports a
 * tap to up to two listeners before closing itself. The constructor inflates the layout, binds
 * listView through ButterKnife, sets the window options, sets the content and builds the adapter,
 * in that order. Callers choose one of three show methods: at the bottom of the window that holds
 * a view, or dropped below an anchor with or without a leftward shift.
 */
package com.fenvolin.metronome.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.fenvolin.metronome.R;

import java.util.ArrayList;
import java.util.List;

public class MenuHelperDialog extends PopupWindow {

    @BindView(R.id.listView)
    ListView listView;
    private Context context;
    private CommonAdapter<MenuItems> adapter;
    private List<MenuItems> menuItems = new ArrayList<>();
    /**
     * The two listeners differ only in what they receive: OnMenuClick gets the id, OnItemClick the
     * whole MenuItems.
     */
    public OnItemClick onItemClick;
    public OnMenuClick onMenuClick;

    public interface OnItemClick {
        void onMenuClick(MenuItems menuItem);
    }

    public interface OnMenuClick {
        void onMenuClick(int menuId);
    }

    public MenuHelperDialog(Context context, List<MenuItems> menuItems) {
        super(context);
        this.context = context;
        this.menuItems = menuItems;
        View view = View.inflate(context, R.layout.menu_helper, null);
        // Binding has to come before showData, which calls setAdapter on listView; that field is
        // null until binding fills it.
        ButterKnife.bind(this, view);
        initWindow();
        //设置弹出窗体的View
        setContentView(view);
        showData();
    }

    /**
     * Being focusable and outside-touchable, the popup closes on a tap outside it or on the back
     * key; the transparent background leaves only the item layouts visible.
     */
    private void initWindow() {
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点击外部消失
        this.setOutsideTouchable(true);

    }

    private void showData() {
        adapter = new CommonAdapter<MenuItems>(context, R.layout.item_menu_textview, menuItems) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, MenuItems item, int position) {
                // The click listener is set on this text view rather than through a ListView item
                // click, so only taps on the text view open a menu action.
                TextView textView = helper.getView(R.id.text1);
                textView.setText(item.getMenuTitle());
                textView.setOnClickListener(v -> {
                    // For one tap the id listener fires first, then the item listener, then the
                    // popup closes; either listener may be null.
                    if (onMenuClick != null)
                        onMenuClick.onMenuClick(item.getMenuId());
                    if (onItemClick != null)
                        onItemClick.onMenuClick(item);
                    dismiss();
                });
            }
        };
        listView.setAdapter(adapter);
    }

    public void showDialog(View view) {
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that holds
        // view; the view only supplies that window.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void showDialogShiftedLeft(View view) {
        // The x offset of -150 is in pixels, so the shift looks smaller on denser screens.
        showAsDropDown(view, -150, 0);
    }

    public void showSelectDialog(View view) {
        showAsDropDown(view, 0, 0);
    }

    public void setOnMenuClick(OnMenuClick onMenuClick) {
        this.onMenuClick = onMenuClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public static class MenuItems {
        private int menuId;
        private String menuTitle;

        public MenuItems(int menuId, String menuTitle) {
            this.menuId = menuId;
            this.menuTitle = menuTitle;
        }

        public String getMenuTitle() {
            return menuTitle;
        }

        public void setMenuTitle(String menuTitle) {
            this.menuTitle = menuTitle;
        }

        public int getMenuId() {
            return menuId;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }
    }

}
