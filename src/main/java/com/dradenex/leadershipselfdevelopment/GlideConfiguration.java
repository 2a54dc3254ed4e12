package com.dradenex.leadershipselfdevelopment;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.a_2;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        builder.g = a_2.PREFER_ARGB_8888;
    }
}
