package app.task.databinding;

import androidx.annotation.NonNull;

/**
 * Plain holder for the drawer screen layout; every view passed in is kept.
 */
public final class DrawerScreenBinding {
  @NonNull
  public final com.eldavo.task.ui.NavigationBarContentFrameLayout contentLayout;

  @NonNull
  public final android.widget.FrameLayout contentFrame;

  @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  @NonNull
  public final com.eldavo.task.ui.NavigationBarContentFrameLayout navigationLayout;

  @NonNull
  public final com.google.android.material.navigation.NavigationView navigationView;

  @NonNull
  public final android.view.View overlayView;

  /**
   * The two parameters of the same type are told apart only by their order, so callers must not
   * swap them.
   */
  public DrawerScreenBinding(@NonNull com.eldavo.task.ui.NavigationBarContentFrameLayout contentLayout,
      @NonNull android.widget.FrameLayout contentFrame,
      @NonNull androidx.drawerlayout.widget.DrawerLayout drawerLayout,
      @NonNull com.eldavo.task.ui.NavigationBarContentFrameLayout navigationLayout,
      @NonNull com.google.android.material.navigation.NavigationView navigationView,
      @NonNull android.view.View overlayView) {
    this.contentLayout = contentLayout;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.navigationLayout = navigationLayout;
    this.navigationView = navigationView;
    this.overlayView = overlayView;
  }
}
