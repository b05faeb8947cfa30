package com.ixmenex.videomaker.videoeditor.bibu.Data;

import e.f.e.s.b_2;

/**
 * Only the token key is mapped from the reply.
 */
public class Tokan{

    @b_2("token")
    public String token;
}
