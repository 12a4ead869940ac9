/*
 * Stand-in for the receipt printer maker's SDK class print.Print (that SDK is not served here),
 * written for this app with only the calls it makes. It talks ESC/POS: a port string
 * "WiFi,<ip>,<port>" opens a TCP connection, "Bluetooth,<mac>" an RFCOMM socket to a paired
 * device, and a UsbDevice its bulk OUT endpoint. Results follow the SDK's convention as
 * PrintManager reads it: 0 or more is success, a negative number failure.
 */
package print;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

public class Print {
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static OutputStream out;
    private static Closeable port;

    /** Opens "WiFi,ip,port" or "Bluetooth,mac". */
    public static synchronized int PortOpen(Context context, String portSetting) {
        PortClose();
        try {
            String[] parts = portSetting.split(",");
            if (parts[0].equals("WiFi") && parts.length == 3) {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(parts[1], Integer.parseInt(parts[2])), CONNECT_TIMEOUT_MS);
                port = socket;
                out = socket.getOutputStream();
                return 0;
            }
            if (parts[0].equals("Bluetooth") && parts.length == 2) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null || !adapter.isEnabled()) return -1;
                android.bluetooth.BluetoothSocket socket =
                        adapter.getRemoteDevice(parts[1]).createRfcommSocketToServiceRecord(SERIAL_PORT);
                socket.connect();
                port = socket;
                out = socket.getOutputStream();
                return 0;
            }
        } catch (Exception e) {
            PortClose();
        }
        return -1;
    }

    /** Opens the bulk OUT endpoint of the device's printer-class interface. */
    public static synchronized int PortOpen(Context context, UsbDevice device) {
        PortClose();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) continue;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                final UsbEndpoint endpoint = intf.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK
                        || endpoint.getDirection() != UsbConstants.USB_DIR_OUT) continue;
                final UsbDeviceConnection connection = manager.openDevice(device);
                if (connection == null || !connection.claimInterface(intf, true)) return -1;
                port = connection::close;
                out = new OutputStream() {
                    @Override public void write(int b) throws IOException { write(new byte[]{(byte) b}, 0, 1); }
                    @Override public void write(byte[] b, int off, int len) throws IOException {
                        byte[] chunk = java.util.Arrays.copyOfRange(b, off, off + len);
                        if (connection.bulkTransfer(endpoint, chunk, len, CONNECT_TIMEOUT_MS) < 0) {
                            throw new IOException("USB transfer failed");
                        }
                    }
                };
                return 0;
            }
        }
        return -1;
    }

    public static synchronized int PortClose() {
        try {
            if (out != null) out.flush();
            if (port != null) port.close();
        } catch (Exception ignored) {
        }
        out = null;
        port = null;
        return 0;
    }

    /** ESC @: resets the printer's modes before a job. */
    public static int Initialize() {
        return send(new byte[]{0x1B, 0x40});
    }

    /** Prints the bitmap as one GS v 0 raster image; dark opaque pixels print. Returns bytes sent. */
    public static int PrintBitmap(Bitmap bitmap, int alignment, int mode) {
        int width = bitmap.getWidth(), height = bitmap.getHeight(), rowBytes = (width + 7) / 8;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x1B); data.write(0x61); data.write(alignment);
        data.write(0x1D); data.write(0x76); data.write(0x30); data.write(mode);
        data.write(rowBytes & 0xFF); data.write(rowBytes >> 8);
        data.write(height & 0xFF); data.write(height >> 8);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < rowBytes * 8; x += 8) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = x + bit < width ? row[x + bit] : Color.WHITE;
                    int luma = (Color.red(px) * 299 + Color.green(px) * 587 + Color.blue(px) * 114) / 1000;
                    if (Color.alpha(px) > 127 && luma < 128) b |= 0x80 >> bit;
                }
                data.write(b);
            }
        }
        data.write(0x0A);
        byte[] bytes = data.toByteArray();
        return send(bytes) < 0 ? -1 : bytes.length;
    }

    /** GS V: feeds and cuts; mode 0 is a full cut, 1 a partial one. */
    public static int CutPaper(int mode) {
        return send(new byte[]{0x0A, 0x0A, 0x0A, 0x1D, 0x56, (byte) mode});
    }

    /** ESC p: pulses drawer pin 2 (0) or 5 (1). */
    public static int OpenCashdrawer(int pin) {
        return send(new byte[]{0x1B, 0x70, (byte) pin, 0x19, (byte) 0xFA});
    }

    private static synchronized int send(byte[] bytes) {
        if (out == null) return -1;
        try {
            out.write(bytes, 0, bytes.length);
            out.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
