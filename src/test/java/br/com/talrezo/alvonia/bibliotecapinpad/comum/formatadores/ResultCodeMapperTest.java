/*
 * Uses reflection over every public field of IPPCompConstants to check three things. Each PPCOMP_
 * code maps to the CodigosRetorno constant with the same name minus that prefix. converte agrees
 * with toCodigoRetorno. CodigosRetorno holds exactly one member beyond those, the one that unknown
 * codes fall back to.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores;

import static org.junit.Assert.assertEquals;

import br.com.alvonia.ppcomp.IPPCompConstants;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResultCodeMapperTest {

    @Test
    public void everyPPCompCodeMapsToItsNamesakeAndOthersToTheFallback() throws Exception {
        Field[] codes = IPPCompConstants.class.getFields();
        for (Field f : codes) {
            // getInt(null) reads a static field; a non-static or non-int field here would make it
            // throw.
            int code = f.getInt(null);
            // The field name is the failure message. The expected enum name is the field name
            // without "PPCOMP_", for example PPCOMP_OK must map to OK.
            assertEquals(f.getName(), f.getName().substring("PPCOMP_".length()), ResultCodeMapper.toCodigoRetorno(code).name());
            assertEquals(ResultCodeMapper.toCodigoRetorno(code), ResultCodeMapper.converte(code));
        }
        // One constant per PPComp code plus CODIGO_DESCONHECIDO, so adding a code on one side only
        // fails here.
        assertEquals(codes.length + 1, CodigosRetorno.values().length);
        // Values outside the constants, including a negative one, must map to the fallback through
        // both methods.
        for (int unknown : new int[] {23, 63, 1001, -5}) {
            assertEquals(CodigosRetorno.CODIGO_DESCONHECIDO, ResultCodeMapper.toCodigoRetorno(unknown));
            assertEquals(CodigosRetorno.CODIGO_DESCONHECIDO, ResultCodeMapper.converte(unknown));
        }
    }
}
