package io.agora.vlive.ui.dialogs.lianmai;

/**
 * What a mic-linking dialog is shown for.
 */
public enum LianMaiState {
    Apply, Wait, Accept, Refuse
}
