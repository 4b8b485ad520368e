/*
 * Checks that kernel parameter beans write only their filled fields as TLV hex. A CEmvAidBean is
 * filled through setters, while CPUREBean and CDiscoverBean are filled by tag through their init
 * methods, and each result is matched by substring.
 */
package com.bellevan.library.smartpos.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellevan.library.smartpos.util.BytesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CEmvAidBeanTest {

    @Test
    public void kernelParametersComeOutAsTlvOfTheSetFields() {
        // The AID given to the constructor comes out as tag 9F06: seven bytes, so 9F06 07
        // A0000000041010.
        CEmvAidBean bean = new CEmvAidBean("A0000000041010");
        bean.setmASI_1F14("01");
        bean.setmTerminalType_9F35("22");
        // "Loja 1" is six ASCII bytes, which gives length 06 and value 4C6F6A612031 under 9F4E.
        bean.setmMerchantNameLocation_9F4E("Loja 1");

        String out = BytesUtils.bytesToString(bean.toTlvByteArray());

        // fields left empty stay out; order follows the bean's HashMap
        String[] expected = {"9F0607A0000000041010", "1F140101", "9F350122", "9F4E064C6F6A612031"};
        // contains alone would let extra TLVs pass, so the expected lengths are summed and
        // compared with the whole output, which proves nothing else was written.
        int length = 0;
        for (String tlv : expected) {
            assertTrue(out + " lacks " + tlv, out.contains(tlv));
            length += tlv.length();
        }
        assertEquals(length, out.length());
    }

    @Test
    public void aConfigurationTagFillsTheFieldOfThatTag() {
        CPUREBean pure = new CPUREBean("D9999999999999");
        // The length is counted from the value: 00001388 is four bytes, so the output holds 9F1B
        // 04 00001388.
        pure.initCPUREBean("9F1B", "00001388");
        pure.initCPUREBean("1F34", "00000000");
        assertTrue(BytesUtils.bytesToString(pure.toTlvByteArray()).contains("9F1B0400001388"));
        CDiscoverBean discover = new CDiscoverBean("A0000001523010");
        discover.initCDiscoveBean("1F3D", "01");
        assertTrue(BytesUtils.bytesToString(discover.toTlvByteArray()).contains("1F3D0101"));
    }
}
