package de.renrofen.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Simple Swing Panel to show a qr-code
 */
public class QRCodePanel extends JPanel {

    private String _data;
    private int _width;
    private int _height;
    private int _zoomFactor;
    private static final long serialVersionUID = 13371337L;

    /**
     * width and height are the size requested from the encoder; zoomFactor is the pixel size of
     * each matrix cell when painting.
     */
    public QRCodePanel(String data, int width, int height, int zoomFactor) {
        _data = data;
        _width = width;
        _height = height;
        _zoomFactor = zoomFactor;
    }

    /**
     * Draws the qrcode to the panel
     */
    public void paint(Graphics g) {
        super.paint(g);
        QRCodeWriter writer = new QRCodeWriter();

        BitMatrix matrix;

        try {
            // The code is encoded again on every paint; if encoding fails the panel keeps only its
            // default background.
            matrix = writer.encode(_data,
                    BarcodeFormat.QR_CODE, _width, _height);
        } catch (WriterException e) {
            return;
        }

        // Example: a 100 by 100 matrix with zoom factor 2 is drawn as 200 by 200 pixels.
        int zoomedHeight = matrix.getHeight() * _zoomFactor;
        int zoomedWidth = matrix.getWidth() * _zoomFactor;

        //start with a white rectangle so we have a quiet zone
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, zoomedWidth, zoomedHeight);

        //draw the black modules
        g.setColor(Color.BLACK);

        for (int y = 0; y < matrix.getHeight(); ++y) {
            for (int x = 0; x < matrix.getWidth(); ++x) {
                // A set bit is a dark module, drawn as a zoomFactor by zoomFactor square.
                if (matrix.get(x, y))
                    g.fillRect(x * _zoomFactor, y * _zoomFactor, _zoomFactor, _zoomFactor);
            }
        }
    }

    /**
     * Sets the data string that is drawn as qrcode
     *
     * @param data string to encode
     */
    public void setData(String data) {
        _data = data;
        // Repaint makes the next paint encode the new string.
        this.invalidate();
        this.repaint();
    }
}
