/*
 * Hosts the app's three tabs on one screen. Both fragments are added once into the same container,
 * and select() switches between them by showing and hiding. The 我的 panel is a separate view that
 * select() toggles against that container. Every click on the tab bar and on the panel rows comes
 * through the single onClick switch. Nothing is restored from saved state, so each creation holds
 * exactly these two fragments.
 */
package com.talvebex.recorscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvebex.recorscreen.activity.yhxy;
import com.talvebex.recorscreen.activity.yjfk;
import com.talvebex.recorscreen.activity.yszc;
import com.talvebex.recorscreen.fragment.HomeFragment;
import com.talvebex.recorscreen.fragment.ToolFragment;
import com.talvebex.recorscreen.utils.getWindows;

/**
 * Tabs 首页 (HomeFragment), 工具 (ToolFragment) and 我的 (a panel with the agreement, privacy and
 * feedback rows). The fragments start pickers and settings with getActivity(), so every result
 * that reaches this activity is handed on to both of them.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private HomeFragment homeFragment;
    private ToolFragment toolFragment;
    private View content;
    private View mine;
    private TextView tabHome;
    private TextView tabTool;
    private TextView tabMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // HomeFragment can't be restored without its Activity: build both fragments afresh instead.
        super.onCreate(null);
        new getWindows(this);
        setContentView(R.layout.activity_main);
        content = findViewById(R.id.main_content);
        mine = findViewById(R.id.main_mine);
        tabHome = findViewById(R.id.main_tab_home);
        tabTool = findViewById(R.id.main_tab_tool);
        tabMine = findViewById(R.id.main_tab_mine);
        tabHome.setOnClickListener(this);
        tabTool.setOnClickListener(this);
        tabMine.setOnClickListener(this);
        findViewById(R.id.mine_yhxy).setOnClickListener(this);
        findViewById(R.id.mine_yszc).setOnClickListener(this);
        findViewById(R.id.mine_yjfk).setOnClickListener(this);

        homeFragment = new HomeFragment(this);
        toolFragment = new ToolFragment();
        // Both fragments are added in one transaction with the tool fragment already hidden. Later
        // tab switches then only show and hide, never add or remove, so each fragment keeps its
        // views between switches.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, homeFragment)
                .add(R.id.main_content, toolFragment)
                .hide(toolFragment)
                .commit();
        select(tabHome);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
            case R.id.main_tab_tool:
            case R.id.main_tab_mine:
                // All three tab ids are TextViews, so the cast holds; select() compares the view
                // by reference against the stored tab fields.
                select((TextView) v);
                break;
            case R.id.mine_yhxy:
                startActivity(new Intent(this, yhxy.class));
                break;
            case R.id.mine_yszc:
                startActivity(new Intent(this, yszc.class));
                break;
            case R.id.mine_yjfk:
                startActivity(new Intent(this, yjfk.class));
                break;
        }
    }

    private void select(TextView tab) {
        // Any tab other than 工具, including 我的, leaves the home fragment shown. For 我的 the whole
        // container is then set GONE below, which hides it anyway.
        Fragment shown = tab == tabTool ? toolFragment : homeFragment;
        Fragment hidden = tab == tabTool ? homeFragment : toolFragment;
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        content.setVisibility(tab == tabMine ? View.GONE : View.VISIBLE);
        mine.setVisibility(tab == tabMine ? View.VISIBLE : View.GONE);
        // Only the tapped tab gets the selected colour and the other two are reset every time, so
        // the result never depends on which tab was selected before.
        for (TextView t : new TextView[]{tabHome, tabTool, tabMine}) {
            t.setTextColor(getResources().getColor(t == tab ? R.color.tab_selected : R.color.tab_normal));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fragments receive every result whatever its request code, so each one has to ignore
        // codes it did not start.
        homeFragment.onActivityResult(requestCode, resultCode, data);
        toolFragment.onActivityResult(requestCode, resultCode, data);
    }
}
