package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.eldavo.task.R;

/**
 * Plain holder for the drawer screen layout; every view passed in is kept.
 */
public final class MainActivityBinding {
  @NonNull
  public final android.widget.FrameLayout contentLayout;

  @NonNull
  public final android.widget.FrameLayout contentFrame;

  @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  @NonNull
  public final android.widget.FrameLayout navigationLayout;

  @NonNull
  public final com.google.android.material.navigation.NavigationView navigationView;

  @NonNull
  public final android.view.View overlayView;

  /**
   * The three FrameLayout parameters are told apart only by their order, so callers must not
   * swap them.
   */
  public MainActivityBinding(@NonNull android.widget.FrameLayout contentLayout,
      @NonNull android.widget.FrameLayout contentFrame,
      @NonNull androidx.drawerlayout.widget.DrawerLayout drawerLayout,
      @NonNull android.widget.FrameLayout navigationLayout,
      @NonNull com.google.android.material.navigation.NavigationView navigationView,
      @NonNull android.view.View overlayView) {
    this.contentLayout = contentLayout;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.navigationLayout = navigationLayout;
    this.navigationView = navigationView;
    this.overlayView = overlayView;
  }

  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so the parent still supplies layout params
    // while attachToParent alone decides on attachment.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root view must itself be the DrawerLayout or the cast fails; an id missing from the layout
   * leaves null in the matching field.
   */
  public static MainActivityBinding bind(@NonNull View rootView) {
    // The ids map as contentContainer to contentLayout, loadingView to contentFrame,
    // drawerContainer to navigationLayout, navigation to navigationView and statusBarScrim to
    // overlayView.
    return new MainActivityBinding(rootView.findViewById(R.id.contentContainer),
        rootView.findViewById(R.id.loadingView), (androidx.drawerlayout.widget.DrawerLayout) rootView,
        rootView.findViewById(R.id.drawerContainer), rootView.findViewById(R.id.navigation),
        rootView.findViewById(R.id.statusBarScrim));
  }

  @NonNull
  public androidx.drawerlayout.widget.DrawerLayout getRoot() {
    return drawerLayout;
  }

  /**
   * Returns the same object as getRoot.
   */
  @NonNull
  public androidx.drawerlayout.widget.DrawerLayout getDrawer() {
    return drawerLayout;
  }

  /**
   * The drawer layout's content child: holds the content container. The navigation view, the
   * drawer, is the drawer layout's other child.
   */
  @NonNull
  public android.widget.FrameLayout getDrawerContainer() {
    return navigationLayout;
  }

  @NonNull
  public com.google.android.material.navigation.NavigationView getNavigation() {
    return navigationView;
  }

  /**
   * Holds the nav host, the status-bar scrim and the loading view.
   */
  @NonNull
  public android.widget.FrameLayout getContentContainer() {
    return contentLayout;
  }

  /**
   * Covers the status bar; its height follows the top inset.
   */
  @NonNull
  public android.view.View getStatusBarScrim() {
    return overlayView;
  }

  /**
   * Covers the screen while a login or an upload runs.
   */
  @NonNull
  public android.widget.FrameLayout getLoadingView() {
    return contentFrame;
  }
}
