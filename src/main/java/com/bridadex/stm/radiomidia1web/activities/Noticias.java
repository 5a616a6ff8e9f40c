/*
 * Content screen whose entries come from the server's "noticias" section.
 */
package com.bridadex.stm.radiomidia1web.activities;

public class Noticias extends ContentActivity {

    public Noticias() {
        super("noticias");
    }
}
