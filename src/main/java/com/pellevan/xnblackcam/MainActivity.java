/*
 * After the base activity's creation, makes two further static calls that receive this activity.
 */
package com.pellevan.xnblackcam;

import android.os.Bundle;

import com.zig.A;
import com.zig.ZikZak;

public class MainActivity extends MainBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ZikZak.init(this);
        A.f(this);
    }

}
