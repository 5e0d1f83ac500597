package com.ralleren.gamebox.ui.activity;

/**
 * A web page opened for a game link (forum, feedback, service, banner links): the same page as
 * PayUrlActivity, with the same extras param_title and param_url.
 */
public class GameUrlActivity extends PayUrlActivity {
}
