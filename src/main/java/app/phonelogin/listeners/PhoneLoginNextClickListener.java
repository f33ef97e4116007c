/*
 * Butter Knife click listener that forwards a click on the next button to the number-input
 * fragment's clickNext. DebouncingOnClickListener holds back rapid repeated clicks.
 */
package app.phonelogin.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment_ViewBinding;

public class PhoneLoginNextClickListener extends DebouncingOnClickListener {

    public PhoneLoginNextClickListener(PhoneLoginNumberInputFragment_ViewBinding binding, PhoneLoginNumberInputFragment fragment) {
        this.fragment = fragment;
    }

    public final PhoneLoginNumberInputFragment fragment;

    @Override
    public void doClick(View view) {
        this.fragment.clickNext();
    }
}
