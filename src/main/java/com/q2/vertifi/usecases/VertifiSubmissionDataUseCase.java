/*
 * Writes four captured check images (front and back, each in color and in black and white) from
 * byte arrays into a cache directory. It zips each side's pair into one archive, Base64-encodes
 * each archive and writes the text to a fixed-name submission file per side. All work runs
 * synchronously inside executeUseCase, and the result goes to the use case callback. onSuccess
 * receives the submission files plus the color images as thumbnails; onError is called on any
 * IOException.
 */
package com.q2.vertifi.usecases;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import usecase.UseCase;

/**
 * Use Case that takes the color and bw RDC submission data and zips them up then base 64
 * encodes them into two separate files: front image data and back image data.
 */
public class VertifiSubmissionDataUseCase extends UseCase<VertifiSubmissionDataUseCase.RequestValues, VertifiSubmissionDataUseCase.ResponseValues> {

    @Override
    public void executeUseCase(VertifiSubmissionDataUseCase.RequestValues requestValues) {
        File frontSubmissionFile = null;
        File backSubmissionFile = null;
        // The cache directory comes from getRequestValues(), as in writeImageDataToFile, while the
        // image arrays come from the parameter. The directory must already exist, or the first
        // file write throws and onError is reported.
        File cacheDir = getRequestValues().rdcCacheDir;

        try {
            //Key values used for naming unique identifiable files
            final String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            //Front image data
            File frontColorFile = writeImageDataToFile(requestValues.frontColorData, "front_color_image_data_"+timestamp+".jpg");
            File frontBwFile = writeImageDataToFile(requestValues.frontBwData, "front_bw_image_data_"+timestamp+".png");

            //Back image data
            File backColorFile = writeImageDataToFile(requestValues.backColorData, "back_color_image_data"+timestamp+".jpg");
            File backBwFile = writeImageDataToFile(requestValues.backBwData, "back_bw_image_data"+timestamp+".png");

            //Create the front image zip file
            File vertifiFrontZipFile = createZipImageFile(frontColorFile, frontBwFile, cacheDir, "mrdc_front"+timestamp+".zip");

            //Create the back image zip file
            File vertifiBackZipFile = createZipImageFile(backColorFile, backBwFile, cacheDir, "mrdc_back"+timestamp+".zip");

            //Base 64 encode the front image zip file
            String frontBase64 = encodeFileToBase64String(vertifiFrontZipFile);
            //Base 64 encode the back image zip file
            String backBase64 = encodeFileToBase64String(vertifiBackZipFile);

            //Write front image submission file
            frontSubmissionFile = new File(cacheDir, "vertifi_front_image_submission_data.txt");
            if(frontBase64 != null && !frontBase64.isEmpty()){
                writeEncodedZipFile(frontBase64, frontSubmissionFile);
            }
            //Write back image submission file
            backSubmissionFile = new File(cacheDir, "vertifi_back_image_submission_data.txt");
            if(backBase64 != null && !backBase64.isEmpty()) {
                writeEncodedZipFile(backBase64, backSubmissionFile);
            }

            //Return created file references
            ResponseValues responseValues =  new ResponseValues(frontSubmissionFile, frontColorFile
                                                               , backSubmissionFile, backColorFile);
            getUseCaseCallback().onSuccess(responseValues);

        } catch (IOException e) {
            e.printStackTrace();
            getUseCaseCallback().onError();
        }

    }


    /**
     * A missing color or black-and-white file returns null and creates no archive.
     */
    private File createZipImageFile(File colorFile, File bwFile, File cacheDir, String zipFileName) throws IOException {
        File vertifiZipFile = new File(cacheDir.getAbsolutePath() + "/" + zipFileName);
        if(colorFile != null && bwFile != null) {
            zip(colorFile, bwFile, vertifiZipFile.getAbsolutePath());
        }else{
            vertifiZipFile = null;
        }
        return vertifiZipFile;
    }


    /**
     * Reads the whole file into memory in 1 KB chunks. Base64.DEFAULT inserts line breaks, so a
     * 3000-byte archive becomes 4000 Base64 characters plus newlines.
     */
    private String encodeFileToBase64String(File file) throws IOException {
        if(file == null){
            return null;
        }
        /*
        Read bytes from the input stream and store them in buffer
         */
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        try (FileInputStream inputStream = new FileInputStream(file)) {
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        }

        /*
        encode bytes to base64 string
         */
        final byte[] bytes = outputStream.toByteArray();
        outputStream.close();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * FileWriter truncates any existing file; the Base64 text is plain ASCII, so the platform
     * charset does not change the bytes.
     */
    private File writeEncodedZipFile(String base64EncodedString, File outputFile) throws IOException {
        BufferedWriter output = new BufferedWriter(new FileWriter(outputFile));
        output.write(base64EncodedString);
        output.close();
        return outputFile;
    }


    /**
     * Writes the array as is, replacing any file with the same name in the cache directory.
     */
    private File writeImageDataToFile(byte[] data, String fileName) throws IOException {
        if(data == null){
            return null;
        }
        File dataFile = new File(getRequestValues().rdcCacheDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(dataFile)) {
            fos.write(data);
        }
        return dataFile;
    }


    private void zip(File colorFile, File bwFile, String outputPath) throws IOException {
        File zipFile = new File(outputPath);
        // A FileOutputStream on this path truncates an existing file, so a stale archive is
        // replaced rather than appended to.
        zipFile.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
        // Closing writes the zip central directory and closes the file stream beneath it. Without
        // this the archive cannot be read. The zip and each input are closed on every path.
        try (ZipOutputStream zipoutputStream = new ZipOutputStream(new BufferedOutputStream(
                fileOutputStream))) {

            final int BUFFER = 2048;
            byte[] buffer = new byte[BUFFER];

            // Closing the BufferedInputStream at the end of the try block also closes this stream.
            FileInputStream fileInputStream = new FileInputStream(colorFile);
            try (BufferedInputStream inputStream = new BufferedInputStream(fileInputStream, BUFFER)) {

                ZipEntry entry = new ZipEntry("color.jpg");
                zipoutputStream.putNextEntry(entry);

                int len;
                while ((len = inputStream.read(buffer, 0, BUFFER)) != -1) {
                    zipoutputStream.write(buffer, 0, len);
                }
            }

            // putNextEntry closes the color entry before this one begins.
            fileInputStream = new FileInputStream(bwFile);
            try (BufferedInputStream inputStream = new BufferedInputStream(fileInputStream, BUFFER)) {

                ZipEntry entry = new ZipEntry("blackwhite.png");
                zipoutputStream.putNextEntry(entry);

                int len;
                while ((len = inputStream.read(buffer, 0, BUFFER)) != -1) {
                    zipoutputStream.write(buffer, 0, len);
                }
            }
        }
    }


    /**
     * Holds the arrays as passed in.
     */
    public static final class RequestValues implements UseCase.RequestValues {

        private byte[] frontColorData;
        private byte[] frontBwData;
        private byte[] backColorData;
        private byte[] backBwData;
        /**
         * All intermediate images, archives and submission files are written here.
         */
        private File rdcCacheDir;

        public RequestValues(byte[] frontColorData
                , byte[] frontBwData
                , byte[] backColorData
                , byte[] backBwData
                , File rdcCacheDir) {
            this.frontColorData = frontColorData;
            this.frontBwData = frontBwData;
            this.backColorData = backColorData;
            this.backBwData = backBwData;
            this.rdcCacheDir = rdcCacheDir;
        }
    }


    public static final class ResponseValues implements UseCase.ResponseValue {

        /**
         * Points to the Base64 text file for each side; thumbnails point to the color JPEG written
         * from the request.
         */
        private File frontSubmissionData;
        private File backSubmissionData;
        private File frontThumbnail;
        private File backThumbnail;


        public ResponseValues(File frontSubmissionData, File frontThumbnail, File backSubmissionData, File backThumbnail) {
            this.frontSubmissionData = frontSubmissionData;
            this.frontThumbnail = frontThumbnail;
            this.backSubmissionData = backSubmissionData;
            this.backThumbnail = backThumbnail;
        }

        public File getBackSubmissionData() {
            return backSubmissionData;
        }

        public File getBackThumbnail() {
            return backThumbnail;
        }

        public File getFrontSubmissionData() {
            return frontSubmissionData;
        }

        public File getFrontThumbnail() {
            return frontThumbnail;
        }
    }

}
