package com.talsalia.taohuatong.activity;

/**
 * Forgotten password: RegisterActivity's screen, sending ForgetPwd.
 */
public class ForgetActivity extends RegisterActivity {
}
