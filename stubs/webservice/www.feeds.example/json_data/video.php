{
 "data": [
  {
   "app_name": "Video Editor",
   "app_link": "market://details?id=com.example.videoeditor",
   "app_icon": "http://www.feeds.example/json_data/icons/icon.png"
  },
  {
   "app_name": "Slow Motion",
   "app_link": "market://details?id=com.example.slowmotion",
   "app_icon": "http://www.feeds.example/json_data/icons/icon.png"
  },
  {
   "app_name": "Video Cutter",
   "app_link": "market://details?id=com.example.videocutter",
   "app_icon": "http://www.feeds.example/json_data/icons/icon.png"
  },
  {
   "app_name": "Music Player",
   "app_link": "market://details?id=com.example.musicplayer",
   "app_icon": "http://www.feeds.example/json_data/icons/icon.png"
  },
  {
   "app_name": "Photo Editor",
   "app_link": "market://details?id=com.example.photoeditor",
   "app_icon": "http://www.feeds.example/json_data/icons/icon.png"
  },
  {
   "app_name": "Beauty Camera",
   "app_link": "market://details?id=com.example.beautycamera",
   "app_icon": "http://www.feeds.example/json_data/icons/icon.png"
  },
  {
   "app_name": "Status Saver",
   "app_link": "market://details?id=com.example.statussaver",
   "app_icon": "http://www.feeds.example/json_data/icons/icon.png"
  },
  {
   "app_name": "Video Joiner",
   "app_link": "market://details?id=com.example.videojoiner",
   "app_icon": "http://www.feeds.example/json_data/icons/icon.png"
  }
 ]
}