/*
 * Content screen whose entries come from the server's "equipe" section.
 */
package com.bridadex.stm.radiomidia1web.activities;

public class Equipe extends ContentActivity {

    public Equipe() {
        super("equipe");
    }
}
