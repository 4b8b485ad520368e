/*
 * Callback contract for drawing pinpad output and menus, plus the bit fields packed into the flags
 * argument of Text. Each field has its own mask: icon in bits 0 to 7, behaviour in bits 8 to 11,
 * text alignment in bits 12 and 13, data-entry alignment in bits 14 and 15, and a message selector
 * in bits 16 to 19. Block and hotkey are single bits above these fields. Callers OR one value from
 * each field, and the implementation recovers each field by ANDing with its mask.
 */
package br.com.alvonia.ppcomp;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public interface IPPCompDSPCallbacks {
    /**
     * Worked example: DSP_F_TXT2X16 | DSP_F_CENTER | DSP_F_ICOCTLS gives 0x1103. Masking that with
     * DSP_F_BHAVMASK gives 0x100, with DSP_F_ALIGNMASK gives 0x1000, and with DSP_F_ICONMASK gives
     * 0x03.
     */
    int DSP_F_BHAVMASK = 0x00000F00;
    int DSP_F_FREETXT = 0x00000000;
    int DSP_F_TXT2X16 = 0x00000100;
    int DSP_F_DATAENTRY = 0x00000200;
    int DSP_F_SHOWIMAGE = 0x00000400;

    int DSP_F_ICONMASK = 0x000000FF;
    int DSP_F_ICORMC = 0x00000001;
    int DSP_F_ICOPCRD = 0x00000002;
    int DSP_F_ICOCTLS = 0x00000003;
    int DSP_F_ICOERROR = 0x00000004;
    /**
     * The animated icons set bit 0x80 on top of the low icon values 1 and 2, yet still fit inside
     * DSP_F_ICONMASK.
     */
    int DSP_F_ICOSTANIM = 0x00000081;
    int DSP_F_ICOANIM = 0x00000082;

    int DSP_F_ALIGNMASK = 0x00003000;
    int DSP_F_LEFT = 0x00000000;
    int DSP_F_CENTER = 0x00001000;
    int DSP_F_RIGHT = 0x00002000;

    int DSP_F_DE_ALIGNMASK = 0x0000C000;
    int DSP_F_DE_LEFT = 0x00000000;
    int DSP_F_DE_CENTER = 0x00004000;
    int DSP_F_DE_RIGHT = 0x00008000;



    /**
     * The message selector is a 4-bit number (1 to 14 here), not a set of independent bits. It
     * must be compared after masking, not tested with AND against a single value.
     */
    int DSP_F_TXTNMASK = 0x000F0000;
    int DSP_F_TXTPROCESSING = 0x00010000;
    int DSP_F_TXTINSSC = 0x00020000;
    int DSP_F_TXTINSPSC = 0x00030000;
    int DSP_F_TXTSEL = 0x00040000;
    int DSP_F_TXTAPPINV = 0x00050000;
    int DSP_F_TXTINVPASS = 0x00060000;
    int DSP_F_TXTBLKCARD = 0x00070000;
    int DSP_F_TXTBLKPASS = 0x00080000;
    int DSP_F_TXTNEXTBLK = 0x00090000;
    int DSP_F_TXTOKPASS = 0x000A0000;
    int DSP_F_TXTREMOVCARD = 0x000B0000;
    int DSP_F_TXTLTABLE = 0x000C0000;
    int DSP_F_TXTSELECTED = 0x000D0000;
    int DSP_F_TXTPIN = 0x000E0000;

    int DSPMNU_UPARROW = 0x00000001;
    int DSPMNU_DOWNARROW = 0x00000002;

    int DSP_F_HOTKEY = 0x00800000;
    int DSP_F_BLOCK = 0x00400000;

    void Clear();
    /**
     * flags is a long, while the constants are int, so they widen without sign trouble because
     * none of them sets bit 31.
     */
    void Text(long flags, String text, String title);
    /**
     * The menu handle is returned through the AtomicLong out-parameter, and the int return is the
     * status. That handle is what MenuShow receives later.
     */
    int MenuStart(String title, AtomicLong handle);
    int MenuShow(long handle, List<String> options, int flag);

}
