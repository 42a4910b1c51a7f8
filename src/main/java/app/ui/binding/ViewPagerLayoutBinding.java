/*
 * Binds the view-pager layout's root to typed references: a header binding, a RelativeLayout, four
 * TextViews, a custom grid and list, two LinearLayouts, two Buttons and a CustomViewPager. inflate
 * builds the tree from Layout.viewPagerLayout and passes the root to bind. bind resolves the
 * header, then twelve further ids one by one in a fixed order. The first id not found ends the
 * lookup with a NullPointerException naming that resource, so bind returns only fully populated
 * bindings. The constructor also sets resultLayout and bottomBar as second names for
 * relativeLayout and tabBar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.view.CustomViewPager;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.calsatro.xgnyyqsb.view.MyGridView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils;

/**
 * View binding for the layout with a header, a grid, a list, two buttons and a view pager.
 */
public final class ViewPagerLayoutBinding {
  public final LinearLayout rootView;

  /**
   * Header binding created from the view under ViewIds.headerId.
   */
  public final HeaderBinding common;

  public final RelativeLayout relativeLayout;
  public final RelativeLayout resultLayout; // relativeLayout, under the name a caller reads

  public final TextView title;

  public final MyGridView gridView;

  public final LinearLayout tabBar;
  public final LinearLayout bottomBar; // tabBar, under the name a caller reads

  public final ListViewForScrollView listView;

  public final LinearLayout container;

  public final TextView subtitle;

  public final Button leftButton;

  public final Button rightButton;

  public final TextView captionStart;

  public final TextView captionEnd;

  public final CustomViewPager viewPager;

  public ViewPagerLayoutBinding(LinearLayout rootView, HeaderBinding common,
      RelativeLayout relativeLayout, TextView title, MyGridView gridView,
      LinearLayout tabBar, ListViewForScrollView listView, LinearLayout container,
      TextView subtitle, Button leftButton, Button rightButton, TextView captionStart,
      TextView captionEnd, CustomViewPager viewPager) {
    this.rootView=rootView;
    this.common=common;
    this.relativeLayout=relativeLayout;
    // Copies the field just assigned, so resultLayout and relativeLayout hold the same object.
    this.resultLayout = this.relativeLayout;
    this.title=title;
    this.gridView=gridView;
    this.tabBar=tabBar;
    // Likewise bottomBar and tabBar hold the same LinearLayout.
    this.bottomBar = this.tabBar;
    this.listView=listView;
    this.container=container;
    this.subtitle=subtitle;
    this.leftButton=leftButton;
    this.rightButton=rightButton;
    this.captionStart=captionStart;
    this.captionEnd=captionEnd;
    this.viewPager=viewPager;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /** The same root, as ActivityExercise2 reads it. */
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewPagerLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater,null,false);
  }

  public static ViewPagerLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the inflater never attaches; addView does so only when asked, and
    // then needs a non-null parent.
    View root_=inflater.inflate(Layout.viewPagerLayout,parent,false);
    if (attachToParent) {
      parent.addView(root_);
    }
    return bind(root_);
  }

  public static ViewPagerLayoutBinding bind(View rootView) {
    int id;
    // Each failed lookup leaves the block with the id of the missing view.
    missingId: {
      id=ViewIds.headerId;
      View header_=BindingUtils.find(rootView,id);
      if (header_==null) {
        break missingId;
      }
      // The header is bound first, and its binding is kept only if all twelve later lookups
      // succeed.
      HeaderBinding header=HeaderBinding.bind(header_);

      id=ViewIds.relativeLayoutId;
      RelativeLayout relativeLayout=(RelativeLayout)BindingUtils.find(rootView,id);
      if (relativeLayout==null) {
        break missingId;
      }

      id=ViewIds.titleId;
      TextView title=(TextView)BindingUtils.find(rootView,id);
      if (title==null) {
        break missingId;
      }

      id=ViewIds.gridId;
      // These casts target the project's own classes MyGridView, ListViewForScrollView and
      // CustomViewPager, so the layout must declare those classes or subclasses at these ids, or a
      // ClassCastException is thrown.
      MyGridView grid=(MyGridView)BindingUtils.find(rootView,id);
      if (grid==null) {
        break missingId;
      }

      id=ViewIds.tabBarId;
      LinearLayout tabBar=(LinearLayout)BindingUtils.find(rootView,id);
      if (tabBar==null) {
        break missingId;
      }

      id=ViewIds.listId;
      ListViewForScrollView list=(ListViewForScrollView)BindingUtils.find(rootView,id);
      if (list==null) {
        break missingId;
      }

      id=ViewIds.containerId;
      LinearLayout container=(LinearLayout)BindingUtils.find(rootView,id);
      if (container==null) {
        break missingId;
      }

      id=ViewIds.subtitleId;
      TextView subtitle=(TextView)BindingUtils.find(rootView,id);
      if (subtitle==null) {
        break missingId;
      }

      id=ViewIds.leftButtonId;
      Button leftButton=(Button)BindingUtils.find(rootView,id);
      if (leftButton==null) {
        break missingId;
      }

      id=ViewIds.rightButtonId;
      Button rightButton=(Button)BindingUtils.find(rootView,id);
      if (rightButton==null) {
        break missingId;
      }

      id=ViewIds.captionStartId;
      TextView captionStart=(TextView)BindingUtils.find(rootView,id);
      if (captionStart==null) {
        break missingId;
      }

      id=ViewIds.captionEndId;
      TextView captionEnd=(TextView)BindingUtils.find(rootView,id);
      if (captionEnd==null) {
        break missingId;
      }

      id=ViewIds.viewPagerId;
      CustomViewPager viewPager=(CustomViewPager)BindingUtils.find(rootView,id);
      if (viewPager==null) {
        break missingId;
      }

      // The argument order must match the constructor: grid before tabBar, list before container,
      // and both captions before the pager.
      return new ViewPagerLayoutBinding((LinearLayout)rootView,header,relativeLayout,title,grid,tabBar,list,container,subtitle,leftButton,rightButton,captionStart,captionEnd,viewPager);
    }
    // Example: if every view through rightButton is found but captionStart is absent, id is
    // ViewIds.captionStartId and the message names that resource; captionEnd and viewPager are
    // never looked up.
    String resourceName=rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
