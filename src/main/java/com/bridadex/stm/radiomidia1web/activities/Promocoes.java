/*
 * Content screen whose entries come from the server's "promocao" section.
 */
package com.bridadex.stm.radiomidia1web.activities;

public class Promocoes extends ContentActivity {

    public Promocoes() {
        super("promocao");
    }
}
