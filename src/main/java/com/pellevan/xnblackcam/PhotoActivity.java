/*
 * Photo screen that adds nothing to PhotoBaseActivity's creation.
 */
package com.pellevan.xnblackcam;

import android.os.Bundle;

public class PhotoActivity extends PhotoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
}
