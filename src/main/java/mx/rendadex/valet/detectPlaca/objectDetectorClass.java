/*
 * Reads a model file and a label file from the app assets at construction time and keeps the model
 * bytes, the labels in file order and the input size.
 */
package mx.rendadex.valet.detectPlaca;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Plate detector: loads the model and its labels from the assets.
 */
public class objectDetectorClass {

    private final byte[] modelo;
    private final List<String> etiquetas = new ArrayList<>();
    private final int inputSize;

    /** Throws IOException when either asset is missing or unreadable. */
    public objectDetectorClass(AssetManager assetManager, String modelPath, String labelPath,
                               int inputSize) throws IOException {
        try (InputStream in = assetManager.open(modelPath)) {
            modelo = in.readAllBytes();
        }
        // Each line of the label file becomes one label, blank lines included, decoded as UTF-8;
        // the model is read first, so a missing model fails before the labels are opened.
        try (BufferedReader lector = new BufferedReader(
                new InputStreamReader(assetManager.open(labelPath), StandardCharsets.UTF_8))) {
            String linea;
            while ((linea = lector.readLine()) != null) {
                etiquetas.add(linea);
            }
        }
        this.inputSize = inputSize;
    }
}
