package com.torrobex.sdk;

/**
 * Told when the host's activity resumes or pauses (registered with the SDK controller).
 */
public interface ActivityStatusListener {
    void onActivityResume();

    void onActivityPause();
}
