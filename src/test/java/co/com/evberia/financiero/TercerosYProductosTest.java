/*
 * Robolectric tests for the third-party and product screens: form validation, fields filled from
 * barcodes, choices from the search screens, saving to the local tables, and sending to the
 * server. Barcodes go in as photos drawn from ZXing matrices, so the app's own reader decodes
 * them. Each test logs in, drives the screens through helpers inherited from Prueba (abrir,
 * elegir, fotografiar, devolver), and checks the TERCEROS and TMINV rows through
 * SesionYAjustesTest.uno and the lines the erp field received.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TercerosYProductosTest extends Prueba {

    /** The picture of a real barcode of the text, as the camera would take it. */
    static Bitmap codigo(String texto, BarcodeFormat formato, int ancho, int alto) throws Exception {
        // Encodes the text into a module matrix at about the requested size.
        BitMatrix m = new MultiFormatWriter().encode(texto, formato, ancho, alto);
        // The bitmap is the matrix plus a white border of 20 pixels on each side, giving the
        // reader a quiet zone around the code.
        Bitmap foto = Bitmap.createBitmap(m.getWidth() + 40, m.getHeight() + 40, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.WHITE);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) foto.setPixel(x + 20, y + 20, Color.BLACK);
            }
        }
        return foto;
    }

    /** The text of an ID card's PDF417 code, with its data field: sex, birth date and blood type. */
    static String cedula(String datos) {
        // Builds the card text from a fixed leading block, the ID number and name, the given data
        // field, and a trailing block. The data field is the only part that varies between calls.
        return "0362542012000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                + " 1098765432MUÑOZ PEÑA LAURA SOFIA " + datos + " 000000000000000000000000";
    }

    @Test
    public void cedulaConCadaTipoDeSangreYFechaIlegible() {
        // Blood types of two and three characters are each read back exactly, so the field is
        // parsed to its end rather than at a fixed width.
        for (String rh : new String[]{"O-", "AB+", "B-", "AB-"}) {
            DecodePDF417 doc = new DecodePDF417();
            assertTrue(doc.DataCode__CC_TI(cedula("0F19900115" + rh)));
            assertEquals(rh, doc.RH);
        }
        DecodePDF417 doc = new DecodePDF417();
        // An unreadable birth date still lets the call succeed and the name be read, but it leaves
        // FECHA_NACIMIENTO null.
        assertTrue(doc.DataCode__CC_TI(cedula("0F1990XY15O+")));
        assertEquals("MUÑOZ PEÑA LAURA SOFIA", doc.NOMBRE);
        assertNull(doc.FECHA_NACIMIENTO);
    }

    static String texto(android.app.Activity a, int id) {
        // Reads a TextView's current text as a plain string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void terceroNuevoEscaneadoConMunicipioYValidaciones() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "1234", 0);
        TercerosActivity terceros = abrir(main, R.id.btnTerceros, TercerosActivity.class);

        click(terceros, R.id.btnGrabarTercero);
        // An empty form reports all four errors in one toast, joined by newlines with none after
        // the last.
        assertEquals("La identificación del Tercero no puede ser Nula\nLa Razon Social no puede ser nula o menor a 3 caracteres\n"
                + "El telefono no puede ser menor a 5 digitos\nEl codigo del municipio debe ser de 5 digitos", ShadowToast.getTextOfLatestToast());

        // ID card: its PDF417 code, read from the camera's picture
        String cedula = cedula("0F19900115O+");
        click(terceros, R.id.btnScanCC);
        BarcodeCaptureActivity camara = abrir(terceros, BarcodeCaptureActivity.class);
        assertEquals(2048, camara.getIntent().getIntExtra("FORMAT", 0));
        // A 900x300 PDF417 picture is given to the camera screen as if it had been photographed.
        fotografiar(camara, codigo(cedula, BarcodeFormat.PDF_417, 900, 300));
        devolver(camara, terceros);
        // The ID and name fields are filled from the decoded card.
        assertEquals("1098765432", texto(terceros, R.id.rm_id));
        assertEquals("MUÑOZ PEÑA LAURA SOFIA", texto(terceros, R.id.rm_nombre));

        BuscarMunicipiosActivity municipios = abrir(terceros, R.id.btnSearchMun, BuscarMunicipiosActivity.class);
        // Position 1 of the municipality list is 05001 MEDELLIN, which fills both the code and the
        // name.
        elegir(municipios, 1);
        devolver(municipios, terceros);
        assertEquals("05001", texto(terceros, R.id.rm_municipio));
        assertEquals("MEDELLIN", texto(terceros, R.id.rm_nombre_municipio));

        escribir(terceros, R.id.rm_tel, "3001112233");
        escribir(terceros, R.id.rm_email, "maria@correo.example");
        click(terceros, R.id.btnGrabarTercero);
        // A complete form saves and closes the screen.
        assertTrue(terceros.isFinishing());
        DataBaseManager manager = new DataBaseManager(main);
        // The new row is stored with document type C and ENVIADO set to "T".
        assertEquals("MUÑOZ PEÑA LAURA SOFIA|C|05001|T", SesionYAjustesTest.uno(manager,
                "SELECT NOMBRE_TERCERO || '|' || TIPO_DOCUMENTO || '|' || CD_MUNICIPIO || '|' || ENVIADO FROM TERCEROS WHERE ID_TERCERO = '1098765432'"));
        // The server receives one comma-separated line; the empty field after C is a value the
        // form left blank.
        assertEquals("1098765432,MUÑOZ PEÑA LAURA SOFIA,C,,3001112233,05001,maria@correo.example", erp.terceros().get("1098765432"));
    }

    @Test
    public void terceroExistenteSeEditaYElAusenteSeTraeDelServidor() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "1234", 0);
        DataBaseManager manager = new DataBaseManager(main);
        TercerosActivity terceros = abrir(main, R.id.btnTerceros, TercerosActivity.class);

        BuscarTercerosActivity buscar = abrir(terceros, R.id.btnTercRem, BuscarTercerosActivity.class);
        elegir(buscar, 3);  // by name: TRANSPORTES ANDINOS SAS
        devolver(buscar, terceros);
        assertEquals("800200300", texto(terceros, R.id.rm_id));
        // The spinner shows the stored type N through its label "N-Nit".
        assertEquals("N-Nit", ((Spinner) terceros.findViewById(R.id.rm_tid)).getSelectedItem());
        assertEquals("MEDELLIN", texto(terceros, R.id.rm_nombre_municipio));
        escribir(terceros, R.id.rm_tel, "6019990000");
        click(terceros, R.id.btnGrabarTercero);
        // Saving an existing record updates the phone and keeps its name and document type.
        assertEquals("TRANSPORTES ANDINOS SAS|N|6019990000", SesionYAjustesTest.uno(manager,
                "SELECT NOMBRE_TERCERO || '|' || TIPO_DOCUMENTO || '|' || TELEFONOS FROM TERCEROS WHERE ID_TERCERO = '800200300'"));
        assertTrue(erp.terceros().get("800200300").contains("6019990000"));

        // Not on this device: typed, it is fetched from the server
        manager.Sql("DELETE FROM TERCEROS WHERE ID_TERCERO = '79555666'");
        terceros = abrir(main, R.id.btnTerceros, TercerosActivity.class);
        EditText id = terceros.findViewById(R.id.rm_id);
        // The ID field is focused first; the setText below then fills the name and municipality
        // from the server's answer.
        assertTrue(id.requestFocus());
        id.setText("79555666");
        assertEquals("CARLOS RUIZ", texto(terceros, R.id.rm_nombre));
        assertEquals("BOGOTA D.C.", texto(terceros, R.id.rm_nombre_municipio));
        // The record fetched from the server is stored locally with ENVIADO "T".
        assertEquals("T", SesionYAjustesTest.uno(manager, "SELECT ENVIADO FROM TERCEROS WHERE ID_TERCERO = '79555666'"));
    }

    @Test
    public void productoNuevoConUnidadesGrupoFotoYCodigo() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "1234", 0);
        ProductosActivity productos = abrir(main, R.id.btnProductos, ProductosActivity.class);
        // A new product starts with unit "NA".
        assertEquals("NA", texto(productos, R.id.edUnidEmpProd));

        escribir(productos, R.id.edReferencia_Prod, "REFRIG");
        escribir(productos, R.id.edNombreProd, "REFRIGERANTE 1 GALON");
        escribir(productos, R.id.edXivaProd, "19");
        escribir(productos, R.id.edPrecioProd, "42000");
        escribir(productos, R.id.edgrupo_contable, "NOEXISTE");
        click(productos, R.id.btAdProducto);
        assertEquals("Grupo contable no existe NOEXISTE", ShadowToast.getTextOfLatestToast());
        // An unknown accounting group blocks the save and keeps the screen open.
        assertFalse(productos.isFinishing());

        BuscarGruposContActivity grupos = abrir(productos, R.id.btnSearchGrp, BuscarGruposContActivity.class);
        elegir(grupos, 1);
        devolver(grupos, productos);
        assertEquals("LUBR", texto(productos, R.id.edgrupo_contable));

        escribir(productos, R.id.edXivaProd, "");
        click(productos, R.id.btAdProducto);
        // An empty VAT field cannot be read as a number, so the save is refused with this message.
        assertEquals("El iva y el precio deben ser números", ShadowToast.getTextOfLatestToast());
        escribir(productos, R.id.edXivaProd, "19");

        BuscarUndMedidaActivity unidades = abrir(productos, R.id.btnSearchUnd, BuscarUndMedidaActivity.class);
        elegir(unidades, 0);  // CJ12
        devolver(unidades, productos);
        // Choosing a unit fills four fields, and the two conversion factors are shown as doubles:
        // 12.0 and 1.0.
        assertEquals("CJ12|U|12.0|1.0", texto(productos, R.id.edUnidEmpProd) + "|" + texto(productos, R.id.edTipoMedVta)
                + "|" + texto(productos, R.id.edUnidConv1Vta) + "|" + texto(productos, R.id.edUnidConv2Vta));
        unidades = abrir(productos, R.id.btnSearchUndComp, BuscarUndMedidaActivity.class);
        elegir(unidades, 0);
        devolver(unidades, productos);
        assertEquals("CJ12", texto(productos, R.id.edUnidCompProd));

        BarcodeCaptureActivity camara = abrir(productos, R.id.btnScanArt, BarcodeCaptureActivity.class);
        // An EAN-13 picture of 400x160 is decoded into the PLU field.
        fotografiar(camara, codigo("7701001000091", BarcodeFormat.EAN_13, 400, 160));
        devolver(camara, productos);
        assertEquals("7701001000091", texto(productos, R.id.edplu));

        click(productos, R.id.btnCapture);
        com.scanlibrary.ScanActivity escaner = abrir(productos, com.scanlibrary.ScanActivity.class);
        Bitmap foto = Bitmap.createBitmap(350, 250, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.RED);
        // The photo is red on its left half (x below 175) and blue on its right half, so the
        // stored image can be checked for orientation and scale.
        for (int y = 0; y < 250; y++) for (int x = 175; x < 350; x++) foto.setPixel(x, y, Color.BLUE);
        fotografiar(escaner, foto);
        devolver(escaner, productos);

        click(productos, R.id.btAdProducto);
        assertTrue(productos.isFinishing());
        DataBaseManager manager = new DataBaseManager(main);
        assertEquals("REFRIGERANTE 1 GALON|19.0|42000.0|7701001000091|LUBR|CJ12|CJ12|T", SesionYAjustesTest.uno(manager,
                "SELECT DESCRIPCION_PRODUCTO || '|' || XIVA || '|' || PRECIO_VENTA || '|' || PLU || '|' || GRUPO_CONTABLE || '|'"
                        + " || UNIDAD_COMPRA || '|' || UNIDAD_MANEJO || '|' || ENVIADO FROM TMINV WHERE REFERENCIA = 'REFRIG'"));
        Cursor tc = manager.executeRawSql("SELECT IMAGEN FROM TMINV WHERE REFERENCIA = 'REFRIG'");
        assertTrue(tc.moveToFirst());
        byte[] jpeg = tc.getBlob(0);
        tc.close();
        Bitmap guardada = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The stored picture is 70x50, one fifth of the 350x250 photo in each direction.
        assertEquals("70x50", guardada.getWidth() + "x" + guardada.getHeight());
        // Scaled by five, the colour border falls at x = 35, so x = 15 must be red and x = 55
        // blue. Loose thresholds allow for JPEG's lossy colours.
        assertTrue(Color.red(guardada.getPixel(15, 25)) > 200 && Color.blue(guardada.getPixel(15, 25)) < 60);
        assertTrue(Color.blue(guardada.getPixel(55, 25)) > 200 && Color.red(guardada.getPixel(55, 25)) < 60);
        String enviado = erp.productos().get("REFRIG");
        // The server line ends with the picture as Base64 JPEG, which always begins with "/9j/".
        assertTrue(enviado, enviado.startsWith("REFRIG,REFRIGERANTE 1 GALON,P,CJ12,CJ12,19,42000,7701001000091,LUBR,NO,SI,PROMEDIO,F,T,/9j/"));
    }

    @Test
    public void productoExistenteSeEditaPorSuCodigo() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "1234", 0);
        ProductosActivity productos = abrir(main, R.id.btnProductos, ProductosActivity.class);
        BarcodeCaptureActivity camara = abrir(productos, R.id.btnScanArt, BarcodeCaptureActivity.class);
        // Scanning the code of an existing product loads its record, so saving afterwards edits
        // that record.
        fotografiar(camara, codigo("7701001000039", BarcodeFormat.EAN_13, 400, 160));
        devolver(camara, productos);
        assertEquals("ACEITE MOTOR 1 LITRO", texto(productos, R.id.edNombreProd));
        assertEquals("ACEITE", texto(productos, R.id.edReferencia_Prod));
        escribir(productos, R.id.edPrecioProd, "36000");
        click(productos, R.id.btAdProducto);
        DataBaseManager manager = new DataBaseManager(main);
        // The price is stored as a real number, "36000.0", while the server line carries the
        // integer 36000.
        assertEquals("36000.0|T", SesionYAjustesTest.uno(manager, "SELECT PRECIO_VENTA || '|' || ENVIADO FROM TMINV WHERE REFERENCIA = 'ACEITE'"));
        assertTrue(erp.productos().get("ACEITE").contains(",36000,"));
    }
}
