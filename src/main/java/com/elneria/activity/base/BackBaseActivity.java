/*
 * Gives subclasses a back button: when the layout contains the back image view, tapping it
 * finishes the activity, and layouts without it are left untouched.
 */
package com.elneria.activity.base;

import android.view.View;

import com.elneria.R;

public abstract class BackBaseActivity extends  ElneriaActivity {

    @Override
    protected void setTitle() {
        if(findViewById(R.id.back_img)!=null){
            findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
