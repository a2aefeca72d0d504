/*
 * Serves as the login screen and launch router. On creation it fetches the messaging token,
 * records whether it was opened from a delivery notification, creates the notification channel and
 * loads the plate-detection model. onStart asks for camera and storage permissions and, once they
 * are granted, sends an already signed-in user straight on; otherwise the Entrar button posts the
 * typed credentials, PIN and token through Login. A successful reply is stored in Configuracion
 * and Global, and both paths pick the next screen the same way: no stored commerce opens Comercio,
 * a notification launch opens Recoger with its ids, and anything else opens DashBoardActivity.
 */
package mx.rendadex.valet;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mx.rendadex.valet.Comercios.Comercio;
import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Componentes.OpcionesBotones;
import mx.rendadex.valet.Componentes.ToastValet;
import mx.rendadex.valet.Recoger.Recoger;
import mx.rendadex.valet.detectPlaca.objectDetectorClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.opencv.android.OpenCVLoader;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds the last parsed login reply; Login reads entries 0 to 5 from it in a fixed order.
     */
    JSONArray ja1;
    EditText Usuario,Contrasena,Pin;
    Button Entrar;
    CheckBox ver;
    private LoadingProcess loadingProcess;
    private Configuracion Conf;
    private FirebaseAuth mAuth,fAuth;
    String password="0";
    String users="0";
    private static final String TAG = "TOKEN";
    private objectDetectorClass objectDetectorClass;

    static {
        if (OpenCVLoader.initDebug()) {
            Log.e("MainActivity", "OpenCV funcionando");
        } else {
            Log.e("MainActivity", "OpenCV no funciona");

        }
    }
    //Iniciar permisos de la aplicación
    private static final int MULTIPLE_PERMISSIONS_REQUEST_CODE = 3;


    /**
     * Requested together under MULTIPLE_PERMISSIONS_REQUEST_CODE; onStart checks only the first
     * entry to decide whether to ask, and validatePermissions walks the grant results in this same
     * order.
     */
    private String [] permissions= {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //Detectar placa por medio de camara
    boolean modeloCargado = false;
    //Variables para saber cual es el objeto del notification onclick
    private String tipoNotificacion = "", idValet = "", idUsuario = "";
    /**
     * Set in onCreate when the launching intent carries a tipoNoti extra, then read by both
     * onStart and Login to route to Recoger instead of the dashboard, forwarding idValet,
     * idUsuario and tipoNotificacion.
     */
    private boolean accesoPorNotificacion = false;
    /**
     * Created lazily on the first Login and stopped in onDestroy, so repeated taps reuse one
     * queue.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Conf= new Configuracion(this);
        //Llamo la función que contiene el registro del dispositivo
        registrarDispositivo();

       // Extras are captured here, before any routing, because onStart runs after onCreate and
       // depends on these notification fields; the loop stops at the first key that matches
       // tipoNoti ignoring case.
       if(getIntent().getExtras()!=null){
           for(String key : getIntent().getExtras().keySet()){
               if(key.equalsIgnoreCase("tipoNoti")){
                   accesoPorNotificacion = true;
                   idValet = getIntent().getStringExtra("idValet");
                   idUsuario = getIntent().getStringExtra("idUsuario");
                   tipoNotificacion = getIntent().getStringExtra("tipoNoti");
                   break;
               }
           }
        }
        // Created before any login so that notifications posted by MyFirebaseMessagingService on
        // channel id 1123498 have a channel to appear in.
        createNotificationChannel();
        if(OpenCVLoader.initDebug()){
            Log.e("openCV","Status OK");
        }else{
            Log.e("openCV","Dont work");
        }
        mAuth = FirebaseAuth.getInstance();
        fAuth = FirebaseAuth.getInstance();
        Usuario= findViewById(R.id.usu);
        Contrasena= findViewById(R.id.contra);
        Pin= findViewById(R.id.pin);
        Entrar= findViewById(R.id.entrar);
        ver= findViewById(R.id.ver);


        //metodo para el progreso del inicio de sesion
        loadingProcess= new LoadingProcess(this);
        // Shows the progress dialog and marks the button as pressed before sending; every outcome
        // of Login cancels the dialog and passes 1 to restore the button.
        Entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingProcess.show();
                OpcionesBotones.botonInicioSesionPresionado(Entrar,0);
                Login();
            }
        });
        // Checked shows the password as plain text, and unchecked masks it again.
        ver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b){
                    Contrasena.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    Contrasena.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        //Carga el modelo
        try {
            // If the asset cannot be read, the IOException is swallowed and modeloCargado stays
            // false, so the activity still opens without the detector.
            objectDetectorClass=new objectDetectorClass(getAssets(),"PLacaLKM.tflite","labelmapTf.txt",320);
            modeloCargado = true;
        }catch (IOException e){
            modeloCargado = false;
        }


    }

    private void reload() {

    }
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence nombre =  "Entrega de autos";
            String description = "Notificaciones de valet para entrega de autos";
            int importancia = NotificationManager.IMPORTANCE_HIGH;
            // This id must match the one MyFirebaseMessagingService passes to
            // NotificationCompat.Builder; on API 26 and above, a notification posted to a channel
            // that was never created is not shown.
            NotificationChannel channel = new NotificationChannel("1123498", nombre, importancia);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    private void registrarDispositivo(){
        // The token arrives asynchronously, so a Login sent before this callback runs posts
        // whatever Global.TOKEN held at that moment.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.e("errorMessing", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
               String oldToken = getSharedPreferences("SP_FILE",MODE_PRIVATE).getString("DEVICEID",null);
                if(token != null && oldToken != null){
                    token.equals(oldToken);
                }
                // Global.TOKEN is filled only while it is still empty, so a value already set
                // earlier in the process is kept and the fresh token is only logged.
                if(Global.TOKEN.equals("")){
                    Global.TOKEN = token.trim();
                    Log.d(TAG,"Token Generado: " + Global.TOKEN);
                }
                Log.e("TokenMessing", token);

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if(currentUser != null){
            reload();
        }
        // A missing camera permission triggers the system dialog and skips routing for this start;
        // the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, MULTIPLE_PERMISSIONS_REQUEST_CODE);
        }
        else{
            permissionGranted();
            FirebaseUser fUser = fAuth.getCurrentUser();
            if(fUser != null){
                // A signed-in user without a stored commerce (null or empty) is sent to Comercio
                // to pick one; each branch calls finish so that Back does not return to the login
                // screen.
                if(Conf.getComercio() !=null && !Conf.getComercio().equals("")){
                    //Validamos si entramos por notificacion
                    if(accesoPorNotificacion){
                        Intent i = new Intent(this, Recoger.class);
                        i.putExtra("idValet",idValet);
                        i.putExtra("idUsuario",idUsuario);
                        i.putExtra("tipoNoti",tipoNotificacion);
                        startActivity(i);
                        finish();
                    }else {
                        Intent i = new Intent(getApplication(), DashBoardActivity.class);
                        startActivity(i);
                        finish();
                    }
                }else{
                    // Mandar al actividad para selecionar el comercio
                    Intent i = new Intent(getApplication(), Comercio.class);
                    startActivity(i);
                    finish();
                }
            }else{
                // Permissions are granted but no user is signed in, so the user stays here and
                // must log in with Entrar.
                Toast.makeText(getApplicationContext(),"Inicie Sesion",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case MULTIPLE_PERMISSIONS_REQUEST_CODE:
                // Only this activity's request code is handled; any other code falls to default
                // and is ignored.
                boolean aceptado= validatePermissions(grantResults);
                if(aceptado == true){
                    permissionGranted();
                }
                else{
                    permissionRejected();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true only if every result it examines is PERMISSION_GRANTED, stopping at the first
     * denial; for example {GRANTED, DENIED} gives false. An empty array, as when the dialog is
     * cancelled, skips the loop and also gives false, which leads to permissionRejected. At most
     * min(permissions.length, grantResults.length) entries are read.
     */
    private boolean validatePermissions(int[] grantResults) {
        boolean allPermits = false;
        // grantResults puede venir vacio si se cancela la solicitud
        for(int i=0;i<permissions.length && i<grantResults.length;i++){
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                allPermits = true;
            }
            else{
                allPermits = false; break;
            }
        }
        return allPermits;
    }

    public void permissionGranted(){

    }
    public void permissionRejected(){
        // Only informs the user; the next onStart asks again because the camera permission is
        // still missing.
        Toast.makeText(getApplicationContext(),getString(R.string.permission_rejected),Toast.LENGTH_SHORT).show();

    }

    public void Login(){
        final String URL= "https://api.example/app/session.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Sends the fields built in getParams as a POST; onResponse handles both accepted and
        // rejected credentials, while onErrorResponse covers network or HTTP failures.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The server may answer with several JSON arrays back to back. Replacing each seam
                // merges them into one array, so ["1","2"]["3"] becomes ["1","2","3"] and indices
                // 0 to 5 can be read in sequence. An empty body is treated as bad credentials.
                response= response.replace("][",",");
                if (response.length() > 0) {
                    try{
                        ja1=new JSONArray(response);
                        Conf.setNip(Pin.getText().toString().trim());
                        // Fields are positional: 0 user id, 1 valet, 2 user, 3 password, 4 email,
                        // 5 name. A reply with fewer than six entries, or one that is not valid
                        // JSON, throws JSONException part way through and lands in
                        // limpiarVariables.
                        Conf.setUsuId(ja1.getString(0));
                        Conf.setUsuValet(ja1.getString(1));
                        Conf.setUsuUsu(ja1.getString(2));
                        Conf.setUsuContra(ja1.getString(3));
                        Conf.setUsuCorreo(ja1.getString(4));
                        Conf.setNombre(ja1.getString(5));
                        Global.USER = ja1.getString(2);
                        Global.PASS = ja1.getString(3);
                        Global.EMAIL = ja1.getString(4);
                        //Se agrega el canal de las imagenes para tener el progreso de las imagenes solo para android oreo o superior
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            CharSequence nombre = "VALET";
                            String description = "Subir fotografías";
                            int importance = NotificationManager.IMPORTANCE_DEFAULT;
                            // A second channel, upload_photos_id, is registered here only after a
                            // successful login rather than in createNotificationChannel.
                            NotificationChannel channel = new NotificationChannel("upload_photos_id", nombre, importance);
                            channel.setDescription(description);
                            channel.enableVibration(true);
                            // Register the channel with the system; you can't change the importance
                            // or other notification behaviors after this
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.createNotificationChannel(channel);
                        }
                        ToastValet.mostrarToastCorrecto(MainActivity.this,"Usuario y/o Contraseña correctos");
                        // Same routing rule as onStart: a stored commerce leads to Recoger when
                        // the app was opened from a notification, or to the dashboard otherwise,
                        // and no commerce leads to Comercio.
                        if(Conf.getComercio() !=null && !Conf.getComercio().equals("")) {
                            loadingProcess.cancel();
                            OpcionesBotones.botonInicioSesionPresionado(Entrar,1);
                            if(!accesoPorNotificacion) {
                                Intent i = new Intent(getApplication(), DashBoardActivity.class);
                                startActivity(i);
                                finish();
                            }else {
                                Intent i = new Intent(MainActivity.this, Recoger.class);
                                i.putExtra("idValet",idValet);
                                i.putExtra("idUsuario",idUsuario);
                                i.putExtra("tipoNoti",tipoNotificacion);
                                startActivity(i);
                                finish();
                            }
                        }else {
                            loadingProcess.cancel();
                            OpcionesBotones.botonInicioSesionPresionado(Entrar,1);
                            Intent i = new Intent(getApplication(), Comercio.class);
                            startActivity(i);
                            finish();
                        }

                    }catch (JSONException e){
                        limpiarVariables();
                    }

                } else {
                    limpiarVariables();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A connection failure leaves Configuracion and Global untouched, unlike the
                // bad-credential path; it only restores the button and shows an error toast.
                loadingProcess.cancel();
                OpcionesBotones.botonInicioSesionPresionado(Entrar,1);
               ToastValet.mostrarToastIncorrecto(MainActivity.this,"Error de conexión");
                Log.e("TAG", "Error: "+ error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Values are trimmed before sending, so leading or trailing spaces typed in any
                // field never reach the server.
                Map<String, String> params=new HashMap<>();
                params.put("Usuario",Usuario.getText().toString().trim());
                params.put("Contrasena",Contrasena.getText().toString().trim());
                params.put("Pin",Pin.getText().toString().trim());
                // Carries the token captured by registrarDispositivo; if that callback has not run
                // yet, it still holds its earlier value.
                params.put("Token",Global.TOKEN.trim());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that no further queued login requests are processed
        // after the activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Shared by the empty-reply and JSON-error paths. It hides the progress dialog, reports bad
     * credentials, restores the button, and blanks the stored user fields and Global credentials
     * so that a failed attempt leaves no earlier login values in them.
     */
    private void limpiarVariables(){

        loadingProcess.cancel();
        ToastValet.mostrarToastIncorrecto(MainActivity.this,"Usuario y/o Contraseña Incorrectos");
        OpcionesBotones.botonInicioSesionPresionado(Entrar,1);
        Conf.setUsuId("");
        Conf.setUsuValet("");
        Conf.setUsuUsu("");
        Conf.setUsuContra("");
        Conf.setUsuCorreo("");
        Global.USER = "";
        Global.PASS = "";
        Global.EMAIL = "";
    }

}
