/*
 * Base fragment that gives subclasses the application object as LoveClubApplication; getContext()
 * is null while detached, so call it only when attached.
 */
package io.agora.vlive.ui.main.fragments;

import androidx.fragment.app.Fragment;

import com.brivovan.live.love.LoveClubApplication;

public abstract class AbstractFragment extends Fragment {
    protected LoveClubApplication application() {
        return (LoveClubApplication) getContext().getApplicationContext();
    }
}
