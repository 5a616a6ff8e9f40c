/*
 * Content screen whose entries come from the server's "programacao" section.
 */
package com.bridadex.stm.radiomidia1web.activities;

public class Progamacao extends ContentActivity {

    public Progamacao() {
        super("programacao");
    }
}
