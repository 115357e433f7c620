/*
 * Holds named integer constants that identify string resources, so other code can refer to a
 * string by field name instead of a raw number. The class has no methods or state beyond these
 * fields, and no two fields share a value.
 */
package app.resources;

/**
 * Each field is static final and set from a literal, which makes it a compile-time constant;
 * callers compile the number into their own class files and must be recompiled if a value here
 * changes.
 */
public final class StringIds {

    /* String resource identifiers */
    public static final int abc_action_bar_home_description=2131820544;
    public static final int abc_action_bar_up_description=2131820545;
    public static final int abc_action_menu_overflow_description=2131820546;
    public static final int abc_action_mode_done=2131820547;
    public static final int abc_activity_chooser_view_see_all=2131820548;
    public static final int abc_activitychooserview_choose_application=2131820549;
    public static final int abc_capital_off=2131820550;
    public static final int abc_capital_on=2131820551;
    public static final int abc_menu_alt_shortcut_label=2131820552;
    public static final int abc_menu_ctrl_shortcut_label=2131820553;
    public static final int abc_menu_delete_shortcut_label=2131820554;
    public static final int abc_menu_enter_shortcut_label=2131820555;
    public static final int abc_menu_function_shortcut_label=2131820556;
    public static final int abc_menu_meta_shortcut_label=2131820557;
    public static final int abc_menu_shift_shortcut_label=2131820558;
    public static final int abc_menu_space_shortcut_label=2131820559;
    public static final int abc_menu_sym_shortcut_label=2131820560;
    public static final int abc_prepend_shortcut_label=2131820561;
    public static final int abc_search_hint=2131820562;
    public static final int abc_searchview_description_clear=2131820563;
    public static final int abc_searchview_description_query=2131820564;
    public static final int abc_searchview_description_search=2131820565;
    public static final int abc_searchview_description_submit=2131820566;
    public static final int abc_searchview_description_voice=2131820567;
    public static final int abc_shareactionprovider_share_with=2131820568;
    public static final int abc_shareactionprovider_share_with_application=2131820569;
    public static final int abc_toolbar_collapse_description=2131820570;
    /**
     * From here values still rise in field order but skip numbers, e.g. copy at 2131820609 is 39
     * above 2131820570, so no value should be inferred from its neighbour.
     */
    public static final int copy=2131820609;
    public static final int expand_button_title=2131820614;
    public static final int not_set=2131820671;
    public static final int preference_copied=2131820680;
    public static final int search_menu_title=2131820686;
    public static final int status_bar_notification_info_overflow=2131820705;
    public static final int summary_collapsed_preference_list=2131820706;
    /**
     * This off and on pair sits on adjacent values, 2131820722 and 2131820723, as abc_capital_off
     * and abc_capital_on do at 2131820550 and 2131820551.
     */
    public static final int v7_preference_off=2131820722;
    public static final int v7_preference_on=2131820723;
}
