package com.drasalia;

import base.BaseActivity;

/**
 * Opened by the lists' R.id.menu_search option. Nothing shows that option or says what it
 * searches, so this screen holds nothing.
 */
public class Search extends BaseActivity {
}
