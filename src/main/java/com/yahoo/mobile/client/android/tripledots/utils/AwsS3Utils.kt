/*
 * Builds the AWS S3 objects used for file transfer from a PixelFrameCredentialInfo. createClient
 * turns its session credentials and region into an AmazonS3Client that uses HTTPS.
 * createTransferUtility wraps that client with the credential's bucket as the default bucket, and
 * getFileResourceUrl asks the client for an object's URL, so a client must be created before
 * either of them can be called.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.Protocol
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo

object AwsS3Utils {

    fun createClient(credentialInfo: PixelFrameCredentialInfo): AmazonS3Client {
        // Throws IllegalStateException with this message when no credentials are present, so no
        // client is built from null keys.
        val credentials = checkNotNull(credentialInfo.credentials) { "pixelFrame credentials is null" }

        val basicSessionCredentials = BasicSessionCredentials(
            credentials.accessKeyId,
            credentials.secretAccessKey,
            credentials.sessionToken
        )

        val configuration = ClientConfiguration().apply {
            protocol = Protocol.HTTPS
        }

        return AmazonS3Client(
            basicSessionCredentials,
            Region.getRegion(credentialInfo.region),
            configuration
        )
    }

    fun createTransferUtility(
        context: Context,
        credentialInfo: PixelFrameCredentialInfo,
        awsS3Client: AmazonS3Client
    ): TransferUtility {
        // A null bucket name likewise throws IllegalStateException before any builder call runs.
        val bucketName = checkNotNull(credentialInfo.bucketName) { "bucketName is null" }
        return TransferUtility
            .builder()
            .context(context)
            .defaultBucket(bucketName)
            .s3Client(awsS3Client)
            .build()
    }

    fun getFileResourceUrl(
        awsS3Client: AmazonS3Client,
        bucketName: String,
        fileKey: String
    ): String = awsS3Client.getResourceUrl(bucketName, fileKey)
}
