// Stand-in for the Dongtu sticker store SDK (com.dongtu.store), whose store service can't be had.
// The store's message input: a plain EditText here.
package com.dongtu.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class DTStoreEditView extends EditText {
    public DTStoreEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
